package com.galrerio.util

/**
 * Mutable holder of a bar, description, value, and initial/final integers.
 */
class TestNext(var bar: String, var desc: String, var value: Double, var initial: Int, var final: Int) {}
