package app.base.ui

/**
 * Another name for the update listener that moves a screen's views with an animation.
 */
typealias ValueAnimatorHolder = AnimationUpdater
