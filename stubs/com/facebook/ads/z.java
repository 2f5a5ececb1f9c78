/* Stand-in for the network's public SDK: a native ad's rating, a() value out of b(). */
package com.facebook.ads;

public class z {
    private final double value;
    private final double scale;

    public z(double value, double scale) {
        this.value = value;
        this.scale = scale;
    }

    public double a() {
        return value;
    }

    public double b() {
        return scale;
    }
}
