/*
 * Holds fixed lookup tables of integers: int arrays that are built once in the static initializer,
 * and int constants whose values are positions inside arrays of this kind. A caller pairs one of
 * the arrays with an index constant to read a single entry. The index constants are compile-time
 * constants, so their values are copied into calling code when it is compiled. The arrays, by
 * contrast, exist only after this class has been initialized. The class has no methods and no
 * instance state, and everything in it is reached statically.
 */
package app.resources;

/**
 * Generated resource tables: attribute id arrays and the index constants into them.
 */
public final class ResourceIds {
    /**
     * A blank static final, so Java requires the static initializer to assign it exactly once; a
     * second assignment or a missing one will not compile. It is given 29 entries, so only index
     * values 0 to 28 are valid for it. Larger constants in this class, such as X6 = 64, need a
     * longer array such as B.
     */
    public static final int[] a;
    /**
     * Every int constant here is a compile-time constant and gets inlined into callers. If a value
     * changes, every class that reads it must be recompiled, or that class keeps the old position.
     * The values repeat freely across names (E1, E2, F3, H4 and others are all 0), so two
     * constants with equal values need not refer to the same array or the same entry.
     */
    public static final int A0 = 18;
    public static final int A2 = 2;
    public static final int A3 = 1;
    public static final int A4 = 20;
    public static final int A5 = 3;
    public static final int A6 = 39;
    public static final int B0 = 19;
    public static final int B2 = 3;
    public static final int B5 = 4;
    public static final int B6 = 40;
    public static final int C0 = 20;
    public static final int C3 = 0;
    public static final int C5 = 5;
    public static final int C6 = 41;
    public static final int D0 = 21;
    public static final int D3 = 1;
    public static final int D5 = 6;
    public static final int D6 = 42;
    /**
     * E is an int while e is an int[]; Java names are case-sensitive, so the two are separate
     * fields. E through L hold the consecutive values 1 to 8, so each name in that run is one more
     * than the previous name.
     */
    public static final int E = 1;
    public static final int E0 = 22;
    public static final int E1 = 0;
    public static final int E2 = 0;
    /**
     * The names ending in 5 do not form a single run: A5 to H5 go from 3 to 10, but I5 = 12 and J5
     * = 14 skip 11 and 13. Other groups with this suffix restart at 0 (L5, N5, f5, x5), so an
     * index can be reused only together with the array it was written for.
     */
    public static final int E5 = 7;
    public static final int E6 = 43;
    public static final int F = 2;
    public static final int F0 = 23;
    public static final int F1 = 1;
    public static final int F3 = 0;
    public static final int F5 = 8;
    public static final int F6 = 44;
    public static final int G = 3;
    public static final int G0 = 24;
    public static final int G2 = 0;
    public static final int G3 = 1;
    public static final int G5 = 9;
    public static final int G6 = 45;
    public static final int H = 4;
    public static final int H0 = 25;
    public static final int H1 = 0;
    public static final int H2 = 1;
    public static final int H4 = 0;
    public static final int H5 = 10;
    public static final int H6 = 46;
    public static final int I = 5;
    public static final int I0 = 26;
    public static final int I1 = 1;
    public static final int I2 = 2;
    public static final int I3 = 0;
    public static final int I5 = 12;
    public static final int I6 = 47;
    public static final int J = 6;
    public static final int J0 = 27;
    public static final int J1 = 2;
    public static final int J2 = 3;
    public static final int J3 = 1;
    public static final int J5 = 14;
    public static final int J6 = 48;
    public static final int K = 7;
    public static final int K0 = 28;
    public static final int K1 = 3;
    public static final int K2 = 4;
    public static final int K3 = 2;
    public static final int K6 = 49;
    public static final int L = 8;
    public static final int L0 = 29;
    public static final int L1 = 4;
    public static final int L2 = 5;
    public static final int L5 = 0;
    public static final int L6 = 50;
    public static final int M0 = 30;
    public static final int M1 = 5;
    public static final int M2 = 6;
    public static final int M3 = 0;
    public static final int M4 = 0;
    public static final int M6 = 51;
    public static final int N0 = 31;
    public static final int N1 = 6;
    public static final int N2 = 7;
    public static final int N3 = 1;
    public static final int N5 = 0;
    public static final int N6 = 52;
    public static final int O0 = 32;
    public static final int O1 = 7;
    public static final int O2 = 8;
    public static final int O3 = 2;
    public static final int O4 = 0;
    public static final int O5 = 1;
    public static final int O6 = 53;
    /**
     * P starts a second run that restarts at 0 and climbs by one through Z = 10. Lowercase l to s
     * form a third run from 0 to 7, and v and w a fourth from 0 to 1. Equal values in different
     * runs, such as P, l and v, which are all 0, are separate positions.
     */
    public static final int P = 0;
    public static final int P0 = 33;
    public static final int P1 = 8;
    public static final int P2 = 9;
    public static final int P5 = 2;
    public static final int P6 = 54;
    public static final int Q = 1;
    public static final int Q0 = 34;
    public static final int Q1 = 9;
    public static final int Q2 = 10;
    public static final int Q5 = 3;
    /**
     * The constants ending in 6 run from a6 = 13 up through P6 = 54 without a gap, then resume at
     * Q6 = 57 and end at X6 = 64. Positions 55 and 56 have no named constant, so code that needs
     * those entries must use a literal index or add a name.
     */
    public static final int Q6 = 57;
    public static final int R = 2;
    public static final int R0 = 35;
    public static final int R1 = 10;
    public static final int R2 = 11;
    public static final int R3 = 0;
    public static final int R4 = 0;
    public static final int R5 = 4;
    public static final int R6 = 58;
    public static final int S = 3;
    public static final int S0 = 36;
    public static final int S1 = 11;
    public static final int S2 = 12;
    public static final int S3 = 1;
    public static final int S4 = 1;
    public static final int S5 = 5;
    public static final int S6 = 59;
    public static final int T = 4;
    public static final int T0 = 37;
    public static final int T1 = 12;
    public static final int T2 = 13;
    public static final int T3 = 2;
    public static final int T4 = 2;
    public static final int T5 = 6;
    public static final int T6 = 60;
    public static final int U = 5;
    /**
     * Within the names ending in 0, the values climb from i0 = 0 to T0 = 37, skip 38, and continue
     * with U0 = 39 through W0 = 41. Likewise, T1 = 12 is followed by U1 = 15, so the run of names
     * ending in 1 skips positions 13 and 14.
     */
    public static final int U0 = 39;
    public static final int U1 = 15;
    public static final int U2 = 14;
    public static final int U4 = 3;
    public static final int U5 = 7;
    public static final int U6 = 61;
    public static final int V = 6;
    public static final int V0 = 40;
    public static final int V1 = 16;
    public static final int V2 = 15;
    public static final int V4 = 4;
    public static final int V5 = 8;
    public static final int V6 = 62;
    public static final int W = 7;
    public static final int W0 = 41;
    public static final int W2 = 16;
    public static final int W4 = 5;
    public static final int W5 = 9;
    public static final int W6 = 63;
    public static final int X = 8;
    public static final int X1 = 0;
    /**
     * X2 = 19 follows W2 = 16, so positions 17 and 18 have no name in the run ending in 2. Any
     * reader of those entries must compute the index itself.
     */
    public static final int X2 = 19;
    public static final int X4 = 6;
    public static final int X5 = 10;
    public static final int X6 = 64;
    public static final int Y = 9;
    public static final int Y0 = 0;
    public static final int Y2 = 20;
    public static final int Y4 = 7;
    public static final int Y5 = 11;
    public static final int Z = 10;
    public static final int Z0 = 1;
    public static final int Z1 = 0;
    public static final int Z4 = 8;
    public static final int Z5 = 12;
    /**
     * Z6 = 0 falls outside the 13 to 64 run formed by the other names ending in 6. A caller cannot
     * assume that names with a shared suffix all point into one table.
     */
    public static final int Z6 = 0;
    public static final int a0 = 11;
    public static final int a1 = 2;
    public static final int a2 = 1;
    public static final int a3 = 0;
    public static final int a5 = 9;
    public static final int a6 = 13;
    public static final int a7 = 1;
    public static final int b0 = 12;
    public static final int b1 = 3;
    public static final int b3 = 1;
    public static final int b6 = 14;
    public static final int b7 = 2;
    public static final int c0 = 13;
    public static final int c1 = 4;
    public static final int c3 = 2;
    public static final int c6 = 15;
    public static final int d0 = 14;
    public static final int d1 = 5;
    public static final int d6 = 16;
    public static final int e0 = 15;
    public static final int e1 = 6;
    public static final int e2 = 0;
    public static final int e3 = 1;
    public static final int e6 = 17;
    public static final int f2 = 1;
    public static final int f3 = 2;
    public static final int f5 = 0;
    public static final int f6 = 18;
    public static final int g1 = 0;
    public static final int g2 = 2;
    public static final int g3 = 3;
    public static final int g4 = 0;
    public static final int g5 = 1;
    public static final int g6 = 19;
    public static final int h1 = 1;
    public static final int h3 = 4;
    public static final int h4 = 1;
    public static final int h5 = 2;
    public static final int h6 = 20;
    public static final int i0 = 0;
    public static final int i1 = 2;
    public static final int i3 = 6;
    public static final int i4 = 2;
    public static final int i5 = 3;
    public static final int i6 = 21;
    public static final int j0 = 1;
    public static final int j3 = 7;
    public static final int j4 = 3;
    public static final int j5 = 4;
    public static final int j6 = 22;
    public static final int k0 = 2;
    public static final int k1 = 0;
    public static final int k3 = 8;
    public static final int k4 = 4;
    public static final int k5 = 5;
    public static final int k6 = 23;
    public static final int l = 0;
    public static final int l0 = 3;
    public static final int l1 = 1;
    public static final int l3 = 9;
    public static final int l4 = 5;
    public static final int l5 = 6;
    public static final int l6 = 24;
    public static final int m = 1;
    public static final int m0 = 4;
    public static final int m4 = 6;
    public static final int m5 = 7;
    public static final int m6 = 25;
    public static final int n = 2;
    public static final int n0 = 5;
    public static final int n1 = 0;
    public static final int n3 = 0;
    public static final int n4 = 7;
    public static final int n6 = 26;
    public static final int o = 3;
    public static final int o0 = 6;
    public static final int o1 = 1;
    public static final int o3 = 1;
    public static final int o4 = 8;
    public static final int o6 = 27;
    public static final int p = 4;
    public static final int p0 = 7;
    public static final int p1 = 2;
    public static final int p3 = 2;
    public static final int p4 = 9;
    public static final int p6 = 28;
    public static final int q = 5;
    public static final int q0 = 8;
    public static final int q3 = 3;
    public static final int q4 = 10;
    public static final int q6 = 29;
    public static final int r = 6;
    public static final int r0 = 9;
    public static final int r3 = 4;
    public static final int r4 = 11;
    public static final int r6 = 30;
    public static final int s = 7;
    public static final int s0 = 10;
    public static final int s3 = 5;
    public static final int s4 = 12;
    public static final int s6 = 31;
    public static final int t0 = 11;
    public static final int t3 = 6;
    public static final int t4 = 13;
    public static final int t6 = 32;
    public static final int u0 = 12;
    public static final int u2 = 0;
    public static final int u3 = 7;
    public static final int u4 = 14;
    public static final int u6 = 33;
    public static final int v = 0;
    public static final int v0 = 13;
    public static final int v2 = 1;
    public static final int v3 = 8;
    public static final int v4 = 15;
    public static final int v6 = 34;
    public static final int w = 1;
    public static final int w0 = 14;
    public static final int w3 = 9;
    public static final int w4 = 16;
    public static final int w6 = 35;
    public static final int x0 = 15;
    public static final int x4 = 17;
    public static final int x5 = 0;
    public static final int x6 = 36;
    public static final int y0 = 16;
    public static final int y2 = 0;
    public static final int y4 = 18;
    public static final int y5 = 1;
    public static final int y6 = 37;
    public static final int z0 = 17;
    public static final int z2 = 1;
    public static final int z3 = 0;
    public static final int z4 = 19;
    public static final int z5 = 2;
    public static final int z6 = 38;
    /**
     * Each of these is also a blank static final that must be assigned once below. Final fixes
     * only the reference: the elements can still be written, and because each field hands out its
     * single array rather than a copy, any write would be seen by every reader.
     */
    public static final int[] b;
    public static final int[] c;
    public static final int[] d;
    public static final int[] e;
    public static final int[] f;
    public static final int[] g;
    public static final int[] h;
    public static final int[] i;
    public static final int[] j;
    public static final int[] k;
    public static final int[] t;
    public static final int[] u;
    public static final int[] x;
    public static final int[] y;
    public static final int[] z;
    public static final int[] A;
    public static final int[] B;
    public static final int[] C;
    public static final int[] D;
    public static final int[] M;
    public static final int[] N;
    public static final int[] O;
    public static final int[] f0;
    public static final int[] g0;
    public static final int[] h0;
    public static final int[] X0;
    public static final int[] f1;
    public static final int[] j1;
    public static final int[] m1;
    public static final int[] q1;
    public static final int[] r1;
    public static final int[] s1;
    public static final int[] t1;
    public static final int[] u1;
    public static final int[] v1;
    public static final int[] w1;
    public static final int[] x1;
    public static final int[] y1;
    public static final int[] z1;
    public static final int[] A1;
    public static final int[] B1;
    public static final int[] C1;
    public static final int[] D1;
    public static final int[] G1;
    public static final int[] W1;
    public static final int[] Y1;
    public static final int[] b2;
    public static final int[] c2;
    public static final int[] d2;
    public static final int[] h2;
    public static final int[] i2;
    public static final int[] j2;
    public static final int[] k2;
    public static final int[] l2;
    public static final int[] m2;
    public static final int[] n2;
    public static final int[] o2;
    public static final int[] p2;
    public static final int[] q2;
    public static final int[] r2;
    public static final int[] s2;
    public static final int[] t2;
    public static final int[] w2;
    public static final int[] x2;
    public static final int[] C2;
    public static final int[] D2;
    public static final int[] F2;
    public static final int[] Z2;
    public static final int[] d3;
    public static final int[] m3;
    public static final int[] x3;
    public static final int[] y3;
    public static final int[] B3;
    public static final int[] E3;
    public static final int[] H3;
    public static final int[] L3;
    public static final int[] P3;
    public static final int[] Q3;
    public static final int[] U3;
    public static final int[] V3;
    public static final int[] W3;
    public static final int[] X3;
    public static final int[] Y3;
    public static final int[] Z3;
    public static final int[] a4;
    public static final int[] b4;
    public static final int[] c4;
    public static final int[] d4;
    public static final int[] e4;
    public static final int[] f4;
    public static final int[] B4;
    public static final int[] C4;
    public static final int[] D4;
    public static final int[] E4;
    public static final int[] F4;
    public static final int[] G4;
    public static final int[] I4;
    public static final int[] J4;
    public static final int[] K4;
    public static final int[] L4;
    public static final int[] N4;
    public static final int[] P4;
    public static final int[] Q4;
    public static final int[] b5;
    public static final int[] c5;
    public static final int[] d5;
    public static final int[] e5;
    public static final int[] n5;
    public static final int[] o5;
    public static final int[] p5;
    public static final int[] q5;
    public static final int[] r5;
    public static final int[] s5;
    public static final int[] t5;
    public static final int[] u5;
    public static final int[] v5;
    public static final int[] w5;
    public static final int[] K5;
    public static final int[] M5;
    public static final int[] Y6;
    public static final int[] c7;
    public static final int[] d7;
    public static final int[] e7;
    public static final int[] f7;
    public static final int[] g7;
    public static final int[] h7;
    public static final int[] i7;
    public static final int[] j7;
    public static final int[] k7;

    static {
        // Runs once, when the JVM first initializes the class, for example on the first read of
        // one of the array fields. Reading only the int constants does not start it, because those
        // values are already inlined at the call site. In a, each value is larger than the one
        // before it.
        int[] attr = {2130968643, 2130968650, 2130968651, 2130968797, 2130968798,
                2130968799, 2130968800, 2130968801, 2130968802, 2130968841,
                2130968858, 2130968859, 2130968883, 2130968969, 2130968976,
                2130968984, 2130968985, 2130968988, 2130968999, 2130969017,
                2130969127, 2130969205, 2130969253, 2130969260, 2130969261,
                2130969356, 2130969360, 2130969452, 2130969464};
        // The field refers to the same array object as the local attr, with no copy made, so attr
        // and a are one array until the initializer ends.
        a = attr;

        int[] attr2;
        // attr2 is reused for three different fields. This works because each new int[] expression
        // creates a distinct array: reassigning the local changes only what attr2 points to, not
        // what b already holds.
        attr2 = new int[]{16842931};
        b = attr2;
        attr2 = new int[]{16843071};
        c = attr2;
        // d gets a zero-length array. d.length is 0, and any index read on it throws
        // ArrayIndexOutOfBoundsException, so no index constant can be applied to d.
        attr2 = new int[]{};
        d = attr2;

        int[] attr6;
        // attr6 and, after it, attr7 follow the same pattern as attr2. The name of the local has
        // no meaning for the field it fills; only the array built on that line matters.
        attr6 = new int[]{2130968643, 2130968650, 2130968759, 2130968969, 2130969360, 2130969464};
        e = attr6;
        attr6 = new int[]{2130968903, 2130969005};
        f = attr6;

        int[] attr7;
        attr7 = new int[]{16842994, 2130968700, 2130968701, 2130969116, 2130969117, 2130969201, 2130969310, 2130969322};
        g = attr7;
        // h gets the same six values that p5 gets later. The two are still separate array objects,
        // so h == p5 is false, even though Arrays.equals(h, p5) is true.
        attr7 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        h = attr7;
        attr7 = new int[]{16842960, 16843161};
        i = attr7;
        attr7 = new int[]{16843161, 16843849, 16843850, 16843851};
        j = attr7;
        attr7 = new int[]{16842964, 16843919, 16844096, 2130968883, 2130968904, 2130969106, 2130969107, 2130969350};
        k = attr7;
        attr7 = new int[]{2130969344, 2130969345, 2130969347, 2130969348};
        t = attr7;
        attr7 = new int[]{2130969104, 2130969105};
        u = attr7;
        attr7 = new int[]{16843033, 2130969335, 2130969450, 2130969451};
        x = attr7;
        attr7 = new int[]{16843074, 2130969445, 2130969446, 2130969447};
        y = attr7;
        // z is assigned its array directly, without going through attr7; the result is the same as
        // with the local-variable pattern used elsewhere.
        z = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        attr7 = new int[]{16842804,
                2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968867,
                2130968868, 2130968869, 2130968870, 2130968872, 2130968873, 2130968874,
                2130968875, 2130968928, 2130968950, 2130968959, 2130969040, 2130969109,
                2130969401, 2130969429};
        A = attr7;
        // B is far longer than the other early arrays, at over a hundred entries, and like a its
        // values only increase. That length is what allows index constants as high as 64 to refer
        // to an entry in it. Values 2130968588 and 2130968590 are neighbours in B, so 2130968589
        // is simply absent from this array, not missing by error in the numbering.
        attr7 = new int[]{16842839,
                16842926, 2130968576, 2130968577, 2130968578, 2130968579,
                2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
                2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593,
                2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
                2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968612, 2130968618, 2130968619,
                2130968620, 2130968621, 2130968635, 2130968675, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697,
                2130968702, 2130968703, 2130968715, 2130968724, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771,
                2130968772, 2130968773, 2130968780, 2130968781, 2130968787, 2130968812, 2130968855, 2130968856, 2130968857,
                2130968860, 2130968862, 2130968877, 2130968878, 2130968880, 2130968881, 2130968882, 2130968984, 2130968997,
                2130969112, 2130969113, 2130969114, 2130969115, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122,
                2130969123, 2130969124, 2130969125, 2130969126, 2130969228, 2130969229, 2130969230, 2130969252, 2130969254,
                2130969264, 2130969266, 2130969267, 2130969268, 2130969292, 2130969293, 2130969294, 2130969295, 2130969332,
                2130969333, 2130969368, 2130969412, 2130969414, 2130969415, 2130969416, 2130969418, 2130969419, 2130969420,
                2130969421, 2130969424, 2130969425, 2130969466, 2130969467, 2130969468, 2130969469, 2130969502, 2130969511,
                2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969520};
        B = attr7;
        attr7 = new int[]{2130968644, 2130968654, 2130968656, 2130968986, 2130969160, 2130969210, 2130969501};
        C = attr7;
        attr7 = new int[]{16843065, 2130968974, 2130969000, 2130969170, 2130969303, 2130969305, 2130969477, 2130969480,
                2130969482};
        D = attr7;
        attr7 = new int[]{2130968652, 2130968883, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968977,
                2130969221, 2130969223, 2130969224};
        M = attr7;
        // N is one of many single-entry arrays in this block (others are f0, W1, D2, E4, G4, L4,
        // N4, q5, r5, t5, K5 and j7). For all of them, only index 0 is valid.
        attr7 = new int[]{2130969012};
        N = attr7;
        attr7 = new int[]{16843840, 2130968652, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968671,
                2130968672, 2130968673, 2130968964, 2130969221, 2130969223, 2130969224, 2130969227, 2130969298, 2130969301};
        O = attr7;
        attr7 = new int[]{2130968622};
        f0 = attr7;
        attr7 = new int[]{16843071, 16843072, 2130968706, 2130968707, 2130968708, 2130968710, 2130968711, 2130968712,
                2130968803, 2130968804, 2130968806, 2130968807, 2130968809};
        g0 = attr7;
        attr7 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968718, 2130968719,
                2130968722, 2130968723, 2130968725, 2130968726, 2130968727, 2130968729, 2130968730, 2130968731, 2130968732,
                2130968733, 2130968734, 2130968735, 2130968740, 2130968741, 2130968742, 2130968744, 2130968752, 2130968753,
                2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968895, 2130968975, 2130968989, 2130968993,
                2130969278, 2130969298, 2130969301, 2130969307, 2130969426, 2130969430};
        h0 = attr7;
        attr7 = new int[]{2130968717, 2130968736, 2130968737, 2130968738, 2130969296, 2130969323, 2130969324};
        X0 = attr7;
        attr7 = new int[]{2130969001, 2130969003, 2130969004};
        f1 = attr7;
        attr7 = new int[]{2130968748, 2130968751};
        j1 = attr7;
        attr7 = new int[]{2130968749, 2130969152, 2130969297};
        m1 = attr7;
        attr7 = new int[]{2130968763, 2130968764, 2130968810, 2130968906, 2130968907, 2130968908,
                2130968909, 2130968910, 2130968911, 2130968912, 2130969163,
                2130969282, 2130969284, 2130969351, 2130969452, 2130969454,
                2130969455, 2130969465};
        q1 = attr7;
        attr7 = new int[]{2130969048, 2130969049};
        r1 = attr7;
        attr7 = new int[]{16843173, 16843551, 2130968623};
        s1 = attr7;
        attr7 = new int[]{16843015, 2130968698, 2130968704, 2130968705};
        t1 = attr7;
        // u1, v1 and x1 share a long run of identical values, but their positions differ. For
        // example, 16843551 sits at index 13 in u1 and at index 15 in x1, because x1 inserts
        // 16843189 and 16843190 after 16843072. An index that is correct for u1 is therefore wrong
        // for x1.
        attr7 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039,
                16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
                16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968626, 2130968660, 2130968661, 2130968662,
                2130968714, 2130968792, 2130968793, 2130968866, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934,
                2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968944,
                2130968945, 2130968946, 2130968947, 2130968948, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054,
                2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063,
                2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072,
                2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081,
                2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090,
                2130969091, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100,
                2130969195, 2130969196, 2130969236, 2130969243, 2130969486, 2130969488, 2130969503};
        u1 = attr7;
        attr7 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039,
                16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968660, 2130968661, 2130968662, 2130968714,
                2130968789, 2130968792, 2130968793, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934,
                2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942,
                2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130969042, 2130969050, 2130969051,
                2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059,
                2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067,
                2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075,
                2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083,
                2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091,
                2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969103};
        v1 = attr7;
        attr7 = new int[]{2130968795, 2130969247};
        w1 = attr7;
        // Compared with u1, x1 adds 16843189, 16843190 and 2130968854 and ends at 2130969488
        // without 2130969503. Its length and offsets therefore differ from u1 after index 12.
        attr7 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039,
                16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968626, 2130968660,
                2130968661, 2130968662, 2130968714, 2130968792, 2130968793, 2130968854, 2130968866, 2130968930, 2130968931,
                2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940,
                2130968941, 2130968942, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130969050, 2130969051,
                2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060,
                2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069,
                2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078,
                2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087,
                2130969088, 2130969089, 2130969090, 2130969091, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097,
                2130969098, 2130969099, 2130969100, 2130969195, 2130969196, 2130969236, 2130969243, 2130969486, 2130969488};
        x1 = attr7;
        attr7 = new int[]{2130969036, 2130969349};
        y1 = attr7;
        attr7 = new int[]{16842931, 2130969045, 2130969046, 2130969047, 2130969092, 2130969101,
                2130969102};
        z1 = attr7;
        attr7 = new int[]{2130968634, 2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968842,
                2130968843};
        A1 = attr7;
        attr7 = new int[]{2130968632, 2130968633, 2130968657, 2130968766,
                2130968871, 2130968963, 2130969331, 2130969433};
        B1 = attr7;
        attr7 = new int[]{2130968762, 2130968883, 2130968913, 2130968975, 2130969307, 2130969320};
        C1 = attr7;
        // D1 holds 2130968663 followed by 2130968664, while W1 below holds only the first of
        // these. W1 matches index 0 of D1, but index 1 exists only in D1.
        attr7 = new int[]{2130968663, 2130968664};
        D1 = attr7;
        attr7 = new int[]{16842766, 2130968652, 2130968653, 2130968674, 2130968883, 2130968895, 2130968920, 2130968921,
                2130968975, 2130968987, 2130969162, 2130969259, 2130969278, 2130969298, 2130969301, 2130969307, 2130969495};
        G1 = attr7;
        attr7 = new int[]{2130968663};
        W1 = attr7;
        attr7 = new int[]{2130969026, 2130969110};
        Y1 = attr7;
        attr7 = new int[]{2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957};
        b2 = attr7;
        attr7 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968949, 2130968958, 2130968959, 2130968960, 2130969493};
        c2 = attr7;
        attr7 = new int[]{16843017, 16843264, 2130968961};
        d2 = attr7;
        attr7 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        h2 = attr7;
        attr7 = new int[]{16843173, 16844052};
        i2 = attr7;
        attr7 = new int[]{2130968625, 2130968691, 2130968811, 2130968832, 2130969219, 2130969279, 2130969280, 2130969281, 2130969505};
        j2 = attr7;
        attr7 = new int[]{2130969221, 2130969223, 2130969224, 2130969227};
        k2 = attr7;
        // l2, m2 and o2 overlap heavily but shift positions. m2 drops 16843552 and 16843553 from
        // l2's opening run. o2 then inserts 2130969506 before 2130969507, so that value is at
        // index 16 in m2 but at index 17 in o2.
        attr7 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130968834, 2130968962, 2130969195, 2130969197, 2130969486, 2130969488};
        l2 = attr7;
        attr7 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840,
                2130968834, 2130968962, 2130969195, 2130969197, 2130969486, 2130969488, 2130969507, 2130969508, 2130969509,
                2130969510};
        m2 = attr7;
        attr7 = new int[]{2130968834, 2130968866, 2130968962, 2130969034, 2130969197, 2130969236, 2130969238, 2130969239,
                2130969240, 2130969241, 2130969325, 2130969486};
        n2 = attr7;
        attr7 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840,
                2130968834, 2130968962, 2130969195, 2130969197, 2130969486, 2130969488, 2130969506, 2130969507, 2130969508,
                2130969509};
        o2 = attr7;
        attr7 = new int[]{2130968962, 2130969197, 2130969198, 2130969199, 2130969212, 2130969214, 2130969215, 2130969490,
                2130969491, 2130969492};
        p2 = attr7;
        attr7 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968660,
                2130968661, 2130968662, 2130968714, 2130968792, 2130968793, 2130969050, 2130969051, 2130969052, 2130969053,
                2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062,
                2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071,
                2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080,
                2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090,
                2130969091, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100,
                2130969161, 2130969165, 2130969169, 2130969173};
        q2 = attr7;
        attr7 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968859, 2130968861, 2130969166, 2130969306};
        r2 = attr7;
        attr7 = new int[]{16842931, 16842996, 16842997, 16843137};
        s2 = attr7;
        attr7 = new int[]{2130968998, 2130969002};
        t2 = attr7;
        attr7 = new int[]{16843436, 16843437};
        w2 = attr7;
        attr7 = new int[]{2130968645, 2130968646, 2130968647, 2130968648};
        x2 = attr7;
        attr7 = new int[]{2130969129, 2130969130, 2130969131, 2130969132, 2130969133};
        C2 = attr7;
        attr7 = new int[]{16843296};
        D2 = attr7;
        attr7 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968652, 2130968653, 2130968820,
                2130968883, 2130968988, 2130968990, 2130968991, 2130968992, 2130968994, 2130968995, 2130969278, 2130969298,
                2130969301, 2130969352, 2130969353};
        F2 = attr7;
        attr7 = new int[]{2130968716, 2130969296, 2130969324};
        Z2 = attr7;
        attr7 = new int[]{16843277, 2130968844, 2130968845, 2130968846, 2130968847, 2130969209, 2130969265, 2130969521, 2130969522, 2130969523};
        d3 = attr7;
        attr7 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969010, 2130969019, 2130969020, 2130969027, 2130969028, 2130969032};
        m3 = attr7;
        attr7 = new int[]{16843237, 2130968709, 2130968718, 2130968720, 2130968721, 2130968722, 2130969278, 2130969298, 2130969301, 2130969346, 2130969352, 2130969353};
        x3 = attr7;
        // y3 and B3 receive equal contents in two separate new arrays. They compare equal element
        // by element, but they are different objects, so a change to one would not appear in the
        // other.
        attr7 = new int[]{2130968704, 2130969496};
        y3 = attr7;
        attr7 = new int[]{2130968704, 2130969496};
        B3 = attr7;
        // E3 holds the pair 2130969298 and 2130969301. The same adjacent pair also occurs inside
        // O, h0, G1, F2, x3, f4, b5 and M5, at different positions in each, so the index of either
        // value must be looked up per array.
        attr7 = new int[]{2130969298, 2130969301};
        E3 = attr7;
        // H3 and L3 differ only in their first element (16843958 versus 16842804); indexes 1 and 2
        // hold the same values in both.
        attr7 = new int[]{16843958, 16844159, 2130969109};
        H3 = attr7;
        attr7 = new int[]{16842804, 16844159, 2130969109};
        L3 = attr7;
        attr7 = new int[]{2130968750, 2130969035};
        P3 = attr7;
        attr7 = new int[]{2130969204, 2130969357, 2130969453};
        Q3 = attr7;
        attr7 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        U3 = attr7;
        attr7 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375,
                2130968589, 2130968609, 2130968611, 2130968624, 2130968796, 2130968994, 2130968995, 2130969211, 2130969304, 2130969471};
        V3 = attr7;
        attr7 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969258, 2130969354};
        W3 = attr7;
        attr7 = new int[]{2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179};
        X3 = attr7;
        attr7 = new int[]{2130968626, 2130968866, 2130969194, 2130969196, 2130969236, 2130969486};
        Y3 = attr7;
        attr7 = new int[]{2130969213, 2130969216};
        Z3 = attr7;
        attr7 = new int[]{2130968630, 2130968833, 2130969042, 2130969180, 2130969195, 2130969308};
        a4 = attr7;
        attr7 = new int[]{2130968848, 2130969043};
        b4 = attr7;
        attr7 = new int[]{2130969398, 2130969399, 2130969400};
        c4 = attr7;
        attr7 = new int[]{2130968652, 2130968883, 2130969009, 2130969014, 2130969015, 2130969018, 2130969030, 2130969031,
                2130969032, 2130969039, 2130969167};
        d4 = attr7;
        attr7 = new int[]{2130968968, 2130969168};
        e4 = attr7;
        attr7 = new int[]{16842964, 16842973, 16843039, 2130968883, 2130968968, 2130969009, 2130969011, 2130969013, 2130969014,
                2130969015, 2130969016, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025,
                2130969029, 2130969032, 2130969167, 2130969298, 2130969301};
        f4 = attr7;
        attr7 = new int[]{2130968747, 2130969397};
        B4 = attr7;
        attr7 = new int[]{2130968863, 2130968864, 2130968865, 2130969108, 2130969157, 2130969164, 2130969200, 2130969208, 2130969217, 2130969472, 2130969473, 2130969474};
        C4 = attr7;
        attr7 = new int[]{16843126, 16843465, 2130969218};
        D4 = attr7;
        attr7 = new int[]{2130969343};
        E4 = attr7;
        attr7 = new int[]{16842972, 16843551, 2130969081, 2130969195, 2130969503};
        F4 = attr7;
        attr7 = new int[]{2130969152};
        G4 = attr7;
        attr7 = new int[]{2130969171, 2130969500};
        I4 = attr7;
        attr7 = new int[]{2130969220, 2130969226};
        J4 = attr7;
        attr7 = new int[]{16842948, 16842987, 16842993, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130969044, 2130969276, 2130969330, 2130969336};
        K4 = attr7;
        attr7 = new int[]{2130969006};
        L4 = attr7;
        attr7 = new int[]{2130968670};
        N4 = attr7;
        attr7 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968752, 2130968788, 2130968849, 2130968965, 2130968996, 2130969041, 2130969262, 2130969263, 2130969290, 2130969291, 2130969355, 2130969364, 2130969504};
        P4 = attr7;
        attr7 = new int[]{2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825};
        Q4 = attr7;
        attr7 = new int[]{2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130969298, 2130969301, 2130969352, 2130969353};
        b5 = attr7;
        attr7 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130968966, 2130968967, 2130969037, 2130969038, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969442, 2130969443, 2130969444, 2130969448, 2130969477, 2130969478, 2130969479, 2130969481};
        c5 = attr7;
        attr7 = new int[]{2130969327, 2130969328, 2130969329};
        d5 = attr7;
        attr7 = new int[]{16843039, 2130968610, 2130968627, 2130968649, 2130968652, 2130968653, 2130968883, 2130969158};
        e5 = attr7;
        attr7 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969253};
        n5 = attr7;
        attr7 = new int[]{16842960, 2130968794};
        o5 = attr7;
        attr7 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        p5 = attr7;
        attr7 = new int[]{16843161};
        q5 = attr7;
        attr7 = new int[]{2130968850};
        r5 = attr7;
        attr7 = new int[]{16843044, 16843045, 16843074, 2130969309, 2130969334, 2130969366, 2130969367, 2130969369, 2130969439, 2130969440, 2130969441, 2130969476, 2130969483, 2130969484};
        s5 = attr7;
        attr7 = new int[]{2130969496};
        t5 = attr7;
        attr7 = new int[]{16842754, 16842994, 16843087};
        u5 = attr7;
        // v5's values rise almost one by one, but 2130969393 is absent between 2130969392 and
        // 2130969394. From that point on, each index is one less than the value step would
        // suggest.
        attr7 = new int[]{2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969394, 2130969395, 2130969396};
        v5 = attr7;
        attr7 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968950, 2130968959, 2130969401, 2130969429};
        w5 = attr7;
        attr7 = new int[]{2130969427};
        K5 = attr7;
        // M5 is the second very long table here, over sixty entries. As in the other arrays, its
        // entries increase from the first to the last, so any new value would have to shift every
        // later index and every constant that names one of them.
        attr7 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968905, 2130968970, 2130968971, 2130968972, 2130968973, 2130968980, 2130968981, 2130968982, 2130968983, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969244, 2130969245, 2130969246, 2130969255, 2130969256, 2130969257, 2130969298, 2130969301, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969361, 2130969362, 2130969363};
        M5 = attr7;
        attr7 = new int[]{16842804, 2130968893, 2130968894};
        Y6 = attr7;
        attr7 = new int[]{16842927, 16843072, 2130968699, 2130968760, 2130968761, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130969127, 2130969128, 2130969159, 2130969167, 2130969202, 2130969203, 2130969253, 2130969356, 2130969358, 2130969359, 2130969452, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463};
        c7 = attr7;
        attr7 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968652};
        d7 = attr7;
        // e7 equals l2 without its first element: it holds 16843552 through 16843840, in the same
        // order l2 has at indexes 1 to 11. For example, 16843770 is at index 10 in l2 but at index
        // 9 in e7.
        attr7 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840};
        e7 = attr7;
        attr7 = new int[]{16842960, 2130968641, 2130968790, 2130968791, 2130968879, 2130969043, 2130969192, 2130969236, 2130969337, 2130969485, 2130969487};
        f7 = attr7;
        attr7 = new int[]{2130968794, 2130969270, 2130969271, 2130969272, 2130969273};
        g7 = attr7;
        attr7 = new int[]{16842752, 16842970, 2130969222, 2130969225, 2130969431};
        h7 = attr7;
        attr7 = new int[]{16842964, 2130968652, 2130968653};
        i7 = attr7;
        attr7 = new int[]{16842948};
        j7 = attr7;
        // k7 is the last field assigned. Once the initializer finishes, every blank static final
        // array field declared above has been given a value, which the compiler checks for each
        // final field.
        attr7 = new int[]{16842960, 16842994, 16842995};
        k7 = attr7;
    }
}
