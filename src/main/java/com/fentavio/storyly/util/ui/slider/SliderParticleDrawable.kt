/*
 * Animates emoji particles on a Drawable driven by Choreographer frames. Each doFrame accelerates
 * the listed particles upward, drops those that leave the top of the bounds, and swings the
 * tracked particle. It then reposts itself while any particle remains, or clears running when none
 * do, and invalidates so that draw renders the tracked particle followed by the list. The particle
 * list, the removal buffer and the frame timestamp are shared between successive frame calls.
 */
package com.fentavio.storyly.util.ui.slider

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.view.Choreographer
import com.fentavio.storyly.R
import kotlin.math.sin

class SliderParticleDrawable(
    val context: Context
) : Drawable(),Choreographer.FrameCallback {

    // region Design Configurations

    val minSize =
        context.resources.getDimensionPixelSize(R.dimen.slider_particle_system_particle_min_size)
    val maxSize =
        context.resources.getDimensionPixelSize(R.dimen.slider_particle_system_particle_max_size)
    val anchorOffset =
        context.resources.getDimensionPixelSize(R.dimen.slider_particle_system_anchor_offset)

    // endregion

    // region Particles

    val particles = mutableListOf<Particle>()
    val removed = mutableListOf<Particle>()
    var trackedParticle : Particle? = null
    val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    var running = false
    var lastFrameTime = 0L
    var currentDrawable: Drawable? = null

    fun drawParticle(canvas : Canvas,particle: Particle) {

        // A new emoji drawable is built for every particle on every draw, sized and rotated from
        // that particle.
        currentDrawable = EmojiDrawableFactory.create(context, particle.mainEmoji, particle.size, particle.rotation)

        // Each particle's rotation and offset apply to it alone.
        canvas.save()
        // Rotations in -30..30 lift the drawable 150 px above centerY; a negative rotation also
        // moves it 100 px right after x is clamped to at least 50.
        when (particle.rotation) {
            in -30f..30f -> {
                var x = particle.centerX - bounds.width() / 2f
                if (x < 50F) {
                    x = 50F
                }

                if (particle.rotation < 0) {
                    x += 100F
                }

                canvas.rotate(particle.rotation, bounds.centerX().toFloat(), particle.centerY)
                canvas.translate(x, particle.centerY + particle.swing - 150 - particle.size / 2f)
                currentDrawable?.draw(canvas)
            }

            else -> {

                // Past 30 and up to 90 degrees the drawable sits 150 px below centerY instead,
                // e.g. rotation 45 gives y = centerY + swing + 150 - size/2; any other rotation
                // lifts it 150 px.
                var offset = 150

                if (particle.rotation in 30f..90f) {
                    offset = -150
                }

                var x = particle.centerX - bounds.width() / 2f

                if (x < 100F) {
                    x = 100F
                }

                canvas.rotate(particle.rotation,bounds.exactCenterX(),particle.centerY)
                canvas.translate(x, particle.centerY + particle.swing  - offset - particle.size / 2f)
                currentDrawable?.draw(canvas)
            }
        }
        canvas.restore()
    }

    // endregion

    // region Particle

    class Particle(val mainEmoji: String) {
        var rotation = 0F
        var centerX = 0F
        var centerY = 0F
        var velocity = 0F
        var size = 0F
        var swing = 0F
    }

    // endregion

    // region Frame Callback

    override fun doFrame(frameTimeNanos: Long) {

        trackedParticle?.let {
            // Swing oscillates between -16 - anchorOffset and 16 - anchorOffset, advancing one
            // degree per 8 ms, so one full cycle takes 2880 ms.
            it.swing = ((16 * sin(Math.toRadians((System.currentTimeMillis() / 8).toDouble()))) - anchorOffset).toFloat()
        }

        val frameTime = System.currentTimeMillis()
        // particles only move once a previous frame time is known
        if (lastFrameTime != 0L) {
            val delta = (frameTime - lastFrameTime) / 1000F

            val iterator = particles.iterator()
            while (iterator.hasNext()) {
                val particle = iterator.next()
                // Velocity grows by 1000 px per second each second; a 16 ms frame adds 16 to
                // velocity, then moves centerY up by velocity * 0.016.
                particle.velocity += (delta * 1000)
                particle.centerY -= particle.velocity * delta

                // Removals are buffered and applied after the loop, so the list is not changed
                // while it is being iterated.
                if (particle.centerY < getBounds().top - 2 * particle.size || particle.size < 0F) {
                    removed.add(particle)
                }
            }

            if (removed.isNotEmpty()) {
                particles.removeAll(removed)
                removed.clear()
            }
        }
        lastFrameTime = frameTime

        // No callback is posted once nothing is left, which stops the frame loop until it is
        // posted again.
        if (trackedParticle == null && particles.isEmpty()) {
            running = false
        } else {
            Choreographer.getInstance().postFrameCallback(this)
        }

        invalidateSelf()
    }

    // endregion

    // region Drawable

    override fun draw(canvas: Canvas) {
        trackedParticle?.let {
            drawParticle(canvas, it)
        }

        particles.forEach {
            drawParticle(canvas, it)
        }
    }

    override fun setAlpha(alpha: Int) {
        this.paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(filter: ColorFilter?) {
        this.paint.colorFilter = filter
        invalidateSelf()
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    // endregion
}
