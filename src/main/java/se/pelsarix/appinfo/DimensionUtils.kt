/*
 * Declares a class whose only method, test, takes nothing and does nothing.
 */
package se.pelsarix.appinfo

class DimensionUtils{
    fun test(){
    }
}
