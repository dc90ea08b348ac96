package com.fentavio.storyly.ad

/** Receives an ad view requested for an ad story group. */
interface StorylyAdViewListener
