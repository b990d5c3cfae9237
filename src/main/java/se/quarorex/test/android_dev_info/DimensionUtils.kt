/*
 * Declares an empty DimensionUtils class with no members or body.
 */
package se.quarorex.test.android_dev_info

class DimensionUtils
