// Stand-in for the old Android support library (not served): Glide 3.7.0's with() overloads name this type, so javac must see it; nothing calls it.
package android.support.v4.app;

public class Fragment {
}
