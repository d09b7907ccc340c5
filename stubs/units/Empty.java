// Stand-in for the unit value of the coroutine runtime that the app was built against.
package units;

public enum Empty {
    VALUE
}
