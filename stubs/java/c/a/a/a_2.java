// Stand-in for the Logger library's AndroidLogAdapter (shrunk name c.a.a.a_2): every priority and tag is loggable.
package c.a.a;

public class a_2 {
    public boolean isLoggable(int priority, String tag) {
        return true;
    }
}
