/*
 * Declares a package-private class with only an empty package-private constructor.
 */
package anet.channel.request;

class Helper {
    Helper() {
    }
}
