/*
 * Wraps an Android color int so it can be passed in a Parcel and stored with kotlinx.serialization
 * as a hex string. The nested serializer reads and writes that string and reports the companion's
 * STRING descriptor.
 */
package com.fentavio.storyly.data

import android.graphics.Color
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Parcelize
data class ColorWrapper(
    val color: Int
) : Parcelable {
    companion object {
        val serializer = ColorWrapperSerializer()

        val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("ColorWrapper", PrimitiveKind.STRING)
    }

    class ColorWrapperSerializer : KSerializer<ColorWrapper> {
        override val descriptor: SerialDescriptor
            get() = ColorWrapper.descriptor

        override fun deserialize(decoder: Decoder): ColorWrapper {
            // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException otherwise, so malformed input fails decoding.
            return ColorWrapper(Color.parseColor(decoder.decodeString()))
        }

        // Writes the color as an "#AARRGGBB" string that Color.parseColor can read back
        override fun serialize(encoder: Encoder, value: ColorWrapper) {
            // Opaque colors are negative ints, and %X prints them unsigned: -65536 becomes
            // "#FFFF0000".
            encoder.encodeString(String.format("#%08X", value.color))
        }
    }
}
