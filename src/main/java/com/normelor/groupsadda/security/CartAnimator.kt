/*
 * Plays a fly-to-target effect: the source view is snapshotted into a bitmap and shown as an
 * ImageView over the activity's decor view at the source's screen position, and the source is
 * hidden. The overlay then shrinks to half scale, moves toward the target view's centre and idles
 * for fadeDuration. After that it is removed and the source is shown again. Setters return this
 * for chaining. setActivity, setSourceView and setTargetView must run before start and after
 * layout, because sizes are read inside the setters. The listener gets the start of the scale
 * phase and the end of the whole chain.
 */
package com.normelor.groupsadda.security

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import java.lang.ref.WeakReference

class CartAnimator {
    // animation properties
    private var targetWidth: Float = 0f
    private var targetHeight: Float = 0f
    private var sourceWidth: Float = 0f
    private var sourceHeight: Float = 0f
    /**
     * Weak, so the animator does not keep a finished activity alive; prepareOverlay gives up if
     * the activity has been collected.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var sourceView: View? = null
    private var targetView: View? = null
    private var snapshot: Bitmap? = null
    private var overlayImage: ImageView? = null

    // animation duration properties
    private val defaultDuration = 1000
    private val shortDuration = 200
    /**
     * Length in ms of the scale phase, used as the duration of the set built in createAnimatorSet.
     */
    private var scaleDuration = 1000
    private var moveDuration = 1000
    private val fadeDuration = 200

    private var listener: Animator.AnimatorListener? = null

    // setup methods
    private fun setTargetSize(width: Float, height: Float): CartAnimator {
        this.targetWidth = width
        this.targetHeight = height
        return this
    }

    private fun setSourceSize(width: Float, height: Float): CartAnimator {
        this.sourceWidth = width
        this.sourceHeight = height
        return this
    }

    /**
     * Fills the bitmap with a ColorDrawable, then draws the view over it at its own size.
     * Bitmap.createBitmap throws if the width or height is 0, so the source must already be laid
     * out.
     */
    private fun createBitmap(view: View, width: Int, height: Int): Bitmap {
        val background: Drawable = ColorDrawable()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        background.bounds = Rect(0, 0, width, height)
        background.draw(canvas)
        view.draw(canvas)
        return bitmap
    }

    private fun createAnimatorSet(): AnimatorSet {

        // Half the target's larger side; an 80x40 target gives imageSize 40 and halfImageSize 20.
        val imageSize = Math.max(targetWidth, targetHeight) / 2
        val halfImageSize = imageSize / 2
        val first = ValueAnimator.ofFloat(0f).apply { interpolator = AccelerateInterpolator() } // dummy
        // With one value, each scale animator runs from the overlay's current scale to 0.5,
        // shrinking it about its pivot.
        val scaleY = ObjectAnimator.ofFloat(overlayImage, View.SCALE_Y, 0.5f)
        val scaleX = ObjectAnimator.ofFloat(overlayImage, View.SCALE_X, 0.5f)

        return AnimatorSet().apply {
            duration = scaleDuration.toLong()
            playTogether(scaleX, scaleY, first)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    listener?.onAnimationStart(animation)
                }

                // The move is built only once scaling ends, so both screen positions are read
                // where the views are at that moment.
                override fun onAnimationEnd(animation: Animator) {

                    val viewPosition = IntArray(2)
                    val targetPosition = IntArray(2)
                    overlayImage!!.getLocationOnScreen(viewPosition)
                    targetView!!.getLocationOnScreen(targetPosition)

                    val finalYPos = overlayImage!!.y
                    val finalXPos = overlayImage!!.x
                    // End X shifts by the screen gap plus centring terms; 2 * 0.5 * imageSize is
                    // just imageSize. Example: an 80x40 target, a 200-wide source, the overlay at
                    // screen x 100 and view x 100, and the target at screen x 500. Then
                    // (200*0.5-40)/2 = 30, so the end is 100+500-(100+30)+(40-20) = 490.
                    val finalX = ObjectAnimator.ofFloat(overlayImage, View.X,
                        finalXPos,
                        finalXPos + targetPosition[0]
                            -(viewPosition[0] + (sourceWidth * 0.5f-(2 * 0.5f *imageSize))/2)
                            +((targetWidth*0.5f)-halfImageSize)
                    ).apply { interpolator = EaseOutInterpolator }
                    finalX.interpolator = EaseOutInterpolator
                    val finalY = ObjectAnimator.ofFloat(overlayImage, View.Y,
                        finalYPos,
                        finalYPos + targetPosition[1]
                            -(viewPosition[1] + (sourceHeight * 0.5f-(2 * 0.5f *imageSize))/2)
                            +((targetHeight*0.5f)-halfImageSize)
                    )
                    // X eases out while Y runs linearly, so the path bends instead of running
                    // straight.
                    finalY.interpolator = LinearInterpolator()

                    val moveSet = AnimatorSet().apply {
                        playTogether(finalX, finalY)
                        duration = moveDuration.toLong()
                    }


                    // idle step lasting fadeDuration before the cleanup
                    val fadeSet = AnimatorSet().apply {
                        val alphaFirstStep = ValueAnimator.ofFloat(0.5f)
                        val alphaSecondStep = ValueAnimator.ofFloat(0.5f)
                        duration = fadeDuration.toLong()
                        playTogether(alphaSecondStep, alphaFirstStep)
                    }

                    // build up AnimatorSet chain
                    val set = AnimatorSet().apply {
                        // Cleanup waits until both the move and the idle step have run.
                        playSequentially(moveSet, fadeSet)
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator) {

                            }

                            override fun onAnimationEnd(animation: Animator) {
                                // The listener's end comes before cleanUp, so the listener still
                                // sees the overlay attached and the source hidden.
                                listener?.onAnimationEnd(animation)
                                cleanUp()
                            }

                            override fun onAnimationCancel(animation: Animator) {}

                            override fun onAnimationStart(animation: Animator) {}
                        })
                    }
                    set.start()
                }


                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {}
            })
        }
    }

    // Image overlay drawing happens here
    private fun prepareOverlay(): Boolean {
        // Returns false without touching any view when the activity has been collected; start then
        // does nothing.
        if(activityRef!!.get() != null) {
            val activity = activityRef!!.get()!!
            val window = activity.window
            val decorView = window.decorView
            val rootView = decorView as ViewGroup
            val snapshotWidth = sourceView!!.width
            val snapshotHeight = sourceView!!.height
            snapshot = createBitmap(sourceView!!, snapshotWidth, snapshotHeight)
            // Reuses an ImageView still held from an earlier run. cleanUp clears the field, so
            // each completed run makes a new one.
            if (overlayImage == null) {
                overlayImage = ImageView(activityRef!!.get())
            }
            overlayImage!!.setImageBitmap(snapshot)

            val locationOnScreen = IntArray(2)
            sourceView!!.getLocationOnScreen(locationOnScreen)

            val layoutParams = FrameLayout.LayoutParams(sourceView!!.width, sourceView!!.height)
            // The margins place the overlay's top-left corner at the source's screen coordinates
            // inside the decor view.
            layoutParams.setMargins(
                locationOnScreen[0],
                locationOnScreen[1],
                0,
                0
            )


            // addView throws if the child already has a parent, so a reused overlay that is still
            // attached is not added again.
            if (overlayImage!!.parent == null) {
                rootView.addView(overlayImage, layoutParams)
            }
            return true
        }
        return false
    }

    private fun cleanUp() {
        snapshot!!.recycle()
        snapshot = null
        if (overlayImage!!.parent != null) {
            (overlayImage!!.parent as ViewGroup).removeView(overlayImage)
        }
        overlayImage = null
        // Undoes the hiding done in start.
        sourceView!!.visibility = View.VISIBLE
    }

    fun setActivity(activity: Activity): CartAnimator {
        this.activityRef = WeakReference(activity)
        return this
    }

    fun setTargetView(view: View): CartAnimator
    {
        this.targetView = view
        // Sizes are read now; before layout they are 0, which makes imageSize 0 in
        // createAnimatorSet.
        setTargetSize(view.width.toFloat(), targetView!!.height.toFloat())
        return this
    }

    fun setSourceView(view: View): CartAnimator {
        this.sourceView = view
        setSourceSize(sourceView!!.width.toFloat(),sourceView!!.height.toFloat())
        return this
    }

    fun setMoveDuration(duration: Int): CartAnimator {
        this.moveDuration = duration
        return this
    }

    fun setListener(listener: Animator.AnimatorListener): CartAnimator {
        this.listener = listener
        return this
    }

    fun start() {
        if (prepareOverlay()) {
            // The source is hidden only after the overlay is in place, so it stays visible when no
            // activity is left.
            sourceView!!.visibility = View.INVISIBLE
            createAnimatorSet().start()
        }


    }
}
