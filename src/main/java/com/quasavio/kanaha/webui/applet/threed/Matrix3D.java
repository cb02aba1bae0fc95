package com.quasavio.kanaha.webui.applet.threed;

/**
 * 
 * <p>
 * 
 * This class represents a 3x4 affine transformation matrix. Every operation is applied after the
 * transformations already held, so a sequence of calls reads in the order the points go through it.
 * </p>
 */
class Matrix3D {
    // rows x, y and z; columns 0-2 hold the linear part, column 3 the offset
    protected float[][] m = new float[3][4];

    // create a unit matrix
    Matrix3D() {

        unit();
    }

    // reset this matrix to the unit matrix
    void unit() {

        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 4; c++)
                this.m[r][c] = (r == c) ? 1.0f : 0.0f;
    }

    // scale the X, Y and Z axes
    void scale(float xf, float yf, float zf) {

        float[] f = { xf, yf, zf };
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 4; c++)
                this.m[r][c] *= f[r];
    }

    // move the origin
    void translate(float x, float y, float z) {

        // Only the offset changes, so the move comes after everything already held.
        this.m[0][3] += x;
        this.m[1][3] += y;
        this.m[2][3] += z;
    }

    // rotate about the X axis by the given angle in degrees; a negative angle turns the Y axis
    // towards the viewer (+Z), so -90 looks straight down onto the floor
    void xrot(float theta) {

        double a = Math.toRadians(theta);
        float c = (float) Math.cos(a), s = (float) Math.sin(a);
        multRows(new float[][] { { 1, 0, 0, 0 }, { 0, c, s, 0 }, { 0, -s, c, 0 } });
    }

    // rotate about the Y axis by the given angle in degrees, in the same sense as xrot
    void yrot(float theta) {

        double a = Math.toRadians(theta);
        float c = (float) Math.cos(a), s = (float) Math.sin(a);
        multRows(new float[][] { { c, 0, -s, 0 }, { 0, 1, 0, 0 }, { s, 0, c, 0 } });
    }

    // apply the given matrix after this one
    void mult(Matrix3D rhs) {

        multRows(rhs.m);
    }

    // this = t * this
    protected void multRows(float[][] t) {

        float[][] n = new float[3][4];
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 4; c++)
                n[r][c] = t[r][0] * this.m[0][c] + t[r][1] * this.m[1][c] + t[r][2] * this.m[2][c] + (c == 3 ? t[r][3] : 0.0f);
        // The product goes to a new array so no entry of m is overwritten while still needed.
        this.m = n;
    }

    // transform nPoints points (X, Y, Z triples) into coordinates rounded to integers
    void transform(float[] xyz, int[] transformedXYZ, int nPoints) {

        // Both arrays must hold at least nPoints * 3 entries.
        for (int i = 0; i < nPoints * 3; i += 3) {
            float x = xyz[i], y = xyz[i + 1], z = xyz[i + 2];
            for (int r = 0; r < 3; r++)
                transformedXYZ[i + r] = Math.round(this.m[r][0] * x + this.m[r][1] * y + this.m[r][2] * z + this.m[r][3]);
        }
    }
}
