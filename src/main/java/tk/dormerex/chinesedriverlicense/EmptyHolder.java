/*
 * Declares an empty package-private class with no members.
 */
package tk.dormerex.chinesedriverlicense;

class EmptyHolder {}
