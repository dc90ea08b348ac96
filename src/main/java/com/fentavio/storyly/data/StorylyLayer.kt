/*
 * Defines the layer kinds drawn over a story as serializable, parcelable data classes, plus a
 * polymorphic JSON serializer for them. When reading, StorylyLayerSerializer reads the "type"
 * field of a layer object, picks the matching class serializer from its table and decodes the
 * whole object with it. When writing, it finds the table entry by the value's class, encodes the
 * value and adds the "type" field back. It works only with the kotlinx JSON format, because it
 * casts the decoder and encoder to their JSON forms.
 */
package com.fentavio.storyly.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * A layer drawn over a story; x, y, w and h are percentages of the story's width and height.
 */
internal abstract class StorylyLayer : Parcelable {
    abstract val x: Float
    abstract val y: Float
    abstract val w: Float
    abstract val h: Float
}

/** An image from urlKey (or, in a template, the data key of the URL). */
@Serializable
@Parcelize
internal data class ImageLayer(
    override val x: Float, override val y: Float, override val w: Float, override val h: Float,
    @SerialName("url") var urlKey: String,
    @SerialName("source_type") val type: Type = Type.ImageUrl
) : StorylyLayer() {
    /**
     * This is the only source type, and it is also the value used when "source_type" is absent.
     */
    enum class Type { ImageUrl }
}

/** A button that opens urlKey. */
@Serializable
@Parcelize
internal data class ButtonLayer(
    override val x: Float, override val y: Float, override val w: Float, override val h: Float,
    @SerialName("text") var textKey: String,
    @SerialName("url") var urlKey: String
) : StorylyLayer()

/**
 * A layer showing textKey, which the JSON carries under "text".
 */
@Serializable
@Parcelize
internal data class TextLayer(
    override val x: Float, override val y: Float, override val w: Float, override val h: Float,
    @SerialName("text") var textKey: String
) : StorylyLayer()

/**
 * Only an alias, so both names refer to the same class and the same generated serializer.
 */
internal typealias TextLayerItem = TextLayer

/** A rectangle filled with colorKey ("#RRGGBB" or "#AARRGGBB"). */
@Serializable
@Parcelize
internal data class ShapeLayer(
    override val x: Float, override val y: Float, override val w: Float, override val h: Float,
    @SerialName("color") var colorKey: String
) : StorylyLayer()

/** Reads and writes a layer as a JSON object whose "type" (image, button, text, shape, vod) names its kind. */
internal object StorylyLayerSerializer : KSerializer<StorylyLayer> {
    /**
     * Each entry pairs a wire name with its class and generated serializer. Reading looks entries
     * up by name and writing by isInstance, both in list order, so the first match wins.
     */
    private val types = listOf(
        Triple("image", ImageLayer::class, ImageLayer.serializer()),
        Triple("button", ButtonLayer::class, ButtonLayer.serializer()),
        Triple("text", TextLayer::class, TextLayer.serializer()),
        Triple("shape", ShapeLayer::class, ShapeLayer.serializer()),
        Triple("vod", StorylyVodLayer::class, StorylyVodLayer.serializer())
    )

    /**
     * The descriptor declares no elements; the actual shape is chosen per value at run time.
     */
    override val descriptor = buildClassSerialDescriptor("StorylyLayer")

    override fun deserialize(decoder: Decoder): StorylyLayer {
        // The raw element is decoded first so that "type" can be read before the concrete
        // serializer is chosen; a decoder that is not a JsonDecoder fails this cast with
        // ClassCastException.
        val element = (decoder as JsonDecoder).decodeJsonElement().jsonObject
        // A missing key gives null, which matches no entry and so reaches the exception below; a
        // non-primitive "type" throws from jsonPrimitive.
        val type = element["type"]?.jsonPrimitive?.content
        val serializer = types.firstOrNull { it.first == type }?.third
            ?: throw SerializationException("Unknown layer type: $type")
        // The same element, "type" included, is handed on, and decoder.json carries the caller's
        // Json configuration.
        return decoder.json.decodeFromJsonElement(serializer, element)
    }

    /**
     * The table's serializers are typed to their own classes; the cast holds because the entry was
     * picked by isInstance on this value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: StorylyLayer) {
        // first throws NoSuchElementException for a layer class that is not in the table.
        val (type, _, serializer) = types.first { it.second.isInstance(value) }
        val json = (encoder as JsonEncoder).json
        val element = json.encodeToJsonElement(serializer as KSerializer<StorylyLayer>, value).jsonObject
        // The map plus puts "type" last, so it overrides any same-named key from the class
        // encoding; for example, a ShapeLayer comes out as its fields plus "type":"shape".
        encoder.encodeJsonElement(JsonObject(element + ("type" to JsonPrimitive(type))))
    }
}
