/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jalmetix.ads;

class TimerManagerStub { }
