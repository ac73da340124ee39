/*
 * Holds fixed data only: several hundred int constants with values from 0 to 66, and a set of int
 * arrays, each listing large int values in strictly ascending order. The constants fit use as
 * zero-based positions into the arrays: the largest, 66, is exactly the last position of the
 * 67-entry W6, and names that share a digit suffix climb by one per letter. The same value often
 * sits in several arrays at different positions, so a constant only means something beside the one
 * array it was laid out for. Inserting or removing an element shifts every later position. Nothing
 * here changes after class initialization unless a caller writes into an array.
 */
package com.google.android.material;

/**
 * A final class with no instance members: every field is static, so all access goes through the
 * class name and there is no object state to share or guard.
 */
public final class R$styleable {
    /**
     * This private no-argument constructor is the only constructor, and nothing in the class calls
     * it, so no instance is ever created.
     */
    private R$styleable() {}

    /**
     * Each int field is a compile-time constant, so Java copies its value into every class that
     * reads it when that class is compiled. Editing a value here changes nothing in
     * already-compiled readers until they are rebuilt, and reading one does not trigger
     * initialization of this class. Many names share a value, so a number seen at run time cannot
     * be traced back to a single name.
     */
    public static final int A0 = 10;
    /**
     * Taken in the name order P0, Q0, …, Z0, a1, b1, …, z1, A1, B1, C1, D1, the values rise by one
     * from 0 to 41 with a single gap: A1 is 37 and B1 is 39, so no name in that run holds 38.
     * Filling 38 would mean renumbering B1, C1 and D1 too.
     */
    public static final int A1 = 37;
    public static final int A2 = 11;
    public static final int A3 = 5;
    public static final int A4 = 2;
    public static final int A5 = 13;
    public static final int A7 = 29;
    public static final int B0 = 11;
    public static final int B1 = 39;
    public static final int B2 = 12;
    public static final int B3 = 6;
    public static final int B7 = 30;
    public static final int C0 = 12;
    public static final int C1 = 40;
    /**
     * In the run p2 = 0 … z2 = 10, A2 = 11, B2 = 12, the next name C2 jumps to 15 and D2 follows
     * at 16, so positions 13 and 14 have no name in this run.
     */
    public static final int C2 = 15;
    public static final int C3 = 7;
    public static final int C7 = 31;
    public static final int D0 = 13;
    public static final int D1 = 41;
    public static final int D2 = 16;
    public static final int D3 = 8;
    public static final int D4 = 0;
    public static final int D7 = 32;
    /**
     * Single-letter names form runs of their own. E through P count 0 to 11 one letter at a time,
     * R through Y count 1 to 8, l through s count 0 to 7, and v, w, x count 0 to 2.
     */
    public static final int E = 0;
    public static final int E0 = 14;
    public static final int E3 = 9;
    public static final int E4 = 1;
    public static final int E7 = 33;
    public static final int F = 1;
    public static final int F0 = 15;
    public static final int F1 = 0;
    public static final int F2 = 0;
    public static final int F3 = 10;
    public static final int F7 = 34;
    public static final int G = 2;
    public static final int G0 = 16;
    public static final int G1 = 1;
    public static final int G3 = 11;
    public static final int G4 = 0;
    public static final int G7 = 35;
    public static final int H = 3;
    public static final int H0 = 17;
    public static final int H1 = 2;
    public static final int H2 = 0;
    public static final int H3 = 12;
    public static final int H4 = 1;
    public static final int H6 = 0;
    public static final int H7 = 36;
    public static final int I = 4;
    public static final int I0 = 18;
    public static final int I1 = 3;
    public static final int I2 = 1;
    public static final int I3 = 13;
    public static final int I6 = 1;
    public static final int I7 = 37;
    public static final int J = 5;
    public static final int J0 = 19;
    public static final int J1 = 4;
    public static final int J3 = 14;
    public static final int J4 = 0;
    public static final int J5 = 0;
    public static final int J6 = 2;
    public static final int J7 = 38;
    public static final int K = 6;
    public static final int K0 = 20;
    public static final int K1 = 5;
    public static final int K3 = 15;
    public static final int K4 = 1;
    public static final int K6 = 3;
    public static final int K7 = 39;
    public static final int L = 7;
    public static final int L1 = 6;
    public static final int L3 = 16;
    public static final int L4 = 2;
    public static final int L6 = 4;
    public static final int L7 = 40;
    public static final int M = 8;
    public static final int M2 = 0;
    /**
     * The run v3 = 0, w3 = 1, …, z3 = 4, then A3 = 5 through L3 = 16, climbs by one per name. M3
     * then jumps to 19 and N3 follows at 20, so nothing in the run names 17 or 18.
     */
    public static final int M3 = 19;
    public static final int M6 = 5;
    public static final int M7 = 41;
    public static final int N = 9;
    public static final int N0 = 3;
    public static final int N1 = 0;
    public static final int N2 = 1;
    public static final int N3 = 20;
    public static final int N4 = 0;
    public static final int N6 = 6;
    public static final int N7 = 42;
    public static final int O = 10;
    public static final int O1 = 1;
    public static final int O2 = 2;
    public static final int O4 = 1;
    public static final int O6 = 7;
    public static final int O7 = 43;
    public static final int P = 11;
    public static final int P0 = 0;
    public static final int P1 = 2;
    public static final int P3 = 0;
    public static final int P4 = 2;
    public static final int P5 = 0;
    public static final int P6 = 8;
    public static final int P7 = 44;
    public static final int Q0 = 1;
    public static final int Q3 = 1;
    public static final int Q6 = 9;
    public static final int Q7 = 45;
    public static final int R = 1;
    public static final int R0 = 2;
    public static final int R1 = 0;
    public static final int R3 = 2;
    public static final int R6 = 10;
    public static final int R7 = 46;
    public static final int S = 2;
    public static final int S0 = 3;
    public static final int S1 = 1;
    public static final int S4 = 0;
    public static final int S5 = 0;
    /**
     * In the run H6 = 0 … R6 = 10 each name adds one. S6 then skips to 12 and T6 to 14, leaving 11
     * and 13 without a name in this run.
     */
    public static final int S6 = 12;
    public static final int S7 = 47;
    public static final int T = 3;
    public static final int T0 = 4;
    public static final int T3 = 1;
    public static final int T4 = 1;
    public static final int T5 = 1;
    public static final int T6 = 14;
    public static final int T7 = 48;
    public static final int U = 4;
    public static final int U0 = 5;
    public static final int U1 = 0;
    public static final int U3 = 2;
    public static final int U4 = 2;
    public static final int U5 = 2;
    public static final int U7 = 49;
    public static final int V = 5;
    public static final int V0 = 6;
    public static final int V1 = 1;
    public static final int V2 = 3;
    public static final int V3 = 3;
    public static final int V4 = 3;
    public static final int V5 = 3;
    public static final int V6 = 0;
    public static final int V7 = 50;
    public static final int W = 6;
    public static final int W0 = 7;
    public static final int W1 = 2;
    public static final int W2 = 4;
    public static final int W3 = 4;
    public static final int W4 = 4;
    public static final int W5 = 4;
    public static final int W7 = 51;
    public static final int X = 7;
    public static final int X0 = 8;
    public static final int X2 = 5;
    public static final int X3 = 6;
    public static final int X5 = 5;
    public static final int X6 = 0;
    public static final int X7 = 52;
    public static final int Y = 8;
    public static final int Y0 = 9;
    public static final int Y3 = 7;
    public static final int Y5 = 6;
    public static final int Y6 = 1;
    public static final int Y7 = 53;
    public static final int Z0 = 10;
    public static final int Z3 = 8;
    public static final int Z5 = 7;
    public static final int Z6 = 2;
    public static final int Z7 = 54;
    /**
     * The values a0 = 0 through l0 = 11 count up by one per letter. After that, n0 and o0 restart
     * at 0 and 1, so equal values in this area belong to separate runs.
     */
    public static final int a0 = 0;
    public static final int a1 = 11;
    public static final int a4 = 9;
    public static final int a6 = 8;
    public static final int a7 = 3;
    public static final int a8 = 55;
    public static final int b0 = 1;
    public static final int b1 = 12;
    public static final int b6 = 9;
    public static final int b7 = 4;
    public static final int b8 = 56;
    public static final int c0 = 2;
    public static final int c1 = 13;
    public static final int c4 = 0;
    public static final int c7 = 5;
    /**
     * Starting at X6 = 0, Y6 = 1 and Z6 = 2, the values climb by one through a7 = 3 … z7 = 28, A7
     * = 29 … Z7 = 54, a8 = 55 and b8 = 56. Here c8 jumps to 59 and the run ends at j8 = 66, so 57
     * and 58 are skipped. The run's top value equals the last valid position of the 67-entry W6.
     */
    public static final int c8 = 59;
    public static final int d0 = 3;
    public static final int d1 = 14;
    public static final int d4 = 1;
    public static final int d6 = 0;
    public static final int d7 = 6;
    public static final int d8 = 60;
    public static final int e0 = 4;
    public static final int e1 = 15;
    public static final int e4 = 2;
    public static final int e6 = 1;
    public static final int e7 = 7;
    public static final int e8 = 61;
    public static final int f0 = 5;
    public static final int f1 = 16;
    public static final int f4 = 3;
    public static final int f6 = 2;
    public static final int f7 = 8;
    public static final int f8 = 62;
    public static final int g0 = 6;
    public static final int g1 = 17;
    public static final int g4 = 4;
    public static final int g6 = 3;
    public static final int g7 = 9;
    public static final int g8 = 63;
    public static final int h0 = 7;
    public static final int h1 = 18;
    public static final int h3 = 0;
    public static final int h4 = 5;
    public static final int h5 = 0;
    public static final int h6 = 4;
    public static final int h7 = 10;
    public static final int h8 = 64;
    public static final int i0 = 8;
    public static final int i1 = 19;
    public static final int i3 = 1;
    public static final int i4 = 6;
    public static final int i5 = 1;
    public static final int i6 = 5;
    public static final int i7 = 11;
    public static final int i8 = 65;
    public static final int j0 = 9;
    public static final int j1 = 20;
    public static final int j4 = 7;
    public static final int j5 = 2;
    public static final int j6 = 6;
    public static final int j7 = 12;
    public static final int j8 = 66;
    public static final int k0 = 10;
    public static final int k1 = 21;
    public static final int k4 = 8;
    public static final int k5 = 3;
    public static final int k6 = 9;
    public static final int k7 = 13;
    public static final int l = 0;
    public static final int l0 = 11;
    public static final int l1 = 22;
    public static final int l3 = 0;
    public static final int l4 = 9;
    public static final int l5 = 4;
    public static final int l6 = 10;
    public static final int l7 = 14;
    public static final int l8 = 0;
    public static final int m = 1;
    public static final int m1 = 23;
    public static final int m2 = 0;
    public static final int m3 = 1;
    public static final int m7 = 15;
    public static final int m8 = 1;
    public static final int n = 2;
    public static final int n0 = 0;
    public static final int n1 = 24;
    public static final int n2 = 1;
    public static final int n3 = 2;
    public static final int n4 = 0;
    public static final int n5 = 0;
    public static final int n7 = 16;
    public static final int n8 = 2;
    public static final int o = 3;
    public static final int o0 = 1;
    public static final int o1 = 25;
    public static final int o3 = 3;
    public static final int o4 = 1;
    public static final int o5 = 1;
    public static final int o7 = 17;
    public static final int p = 4;
    public static final int p1 = 26;
    public static final int p2 = 0;
    public static final int p4 = 2;
    public static final int p5 = 2;
    public static final int p6 = 0;
    public static final int p7 = 18;
    public static final int q = 5;
    /**
     * From q0 = 0 through z0 = 9, and on through A0 = 10 … K0 = 20, each name adds one: a run of
     * 21 consecutive values with no gap.
     */
    public static final int q0 = 0;
    public static final int q1 = 27;
    public static final int q2 = 1;
    public static final int q4 = 3;
    public static final int q5 = 3;
    public static final int q6 = 1;
    public static final int q7 = 19;
    public static final int r = 6;
    public static final int r0 = 1;
    public static final int r1 = 28;
    public static final int r2 = 2;
    public static final int r3 = 0;
    public static final int r4 = 4;
    public static final int r5 = 4;
    public static final int r6 = 2;
    public static final int r7 = 20;
    public static final int s = 7;
    public static final int s0 = 2;
    public static final int s1 = 29;
    public static final int s2 = 3;
    public static final int s3 = 1;
    public static final int s4 = 5;
    public static final int s5 = 5;
    public static final int s6 = 3;
    public static final int s7 = 21;
    public static final int t0 = 3;
    public static final int t1 = 30;
    public static final int t2 = 4;
    public static final int t3 = 2;
    public static final int t4 = 6;
    public static final int t5 = 6;
    public static final int t6 = 4;
    public static final int t7 = 22;
    public static final int u0 = 4;
    public static final int u1 = 31;
    public static final int u2 = 5;
    public static final int u4 = 7;
    public static final int u5 = 7;
    public static final int u6 = 5;
    public static final int u7 = 23;
    public static final int v = 0;
    public static final int v0 = 5;
    public static final int v1 = 32;
    public static final int v2 = 6;
    public static final int v3 = 0;
    /**
     * The run n4 = 0 … u4 = 7 stops at 7. Here v4 jumps to 11 and w4 follows at 12, so 8, 9 and 10
     * have no name in this run.
     */
    public static final int v4 = 11;
    public static final int v5 = 8;
    public static final int v6 = 6;
    public static final int v7 = 24;
    public static final int w = 1;
    public static final int w0 = 6;
    public static final int w1 = 33;
    public static final int w2 = 7;
    public static final int w3 = 1;
    public static final int w4 = 12;
    public static final int w5 = 9;
    public static final int w6 = 7;
    public static final int w7 = 25;
    public static final int x = 2;
    public static final int x0 = 7;
    public static final int x1 = 34;
    public static final int x2 = 8;
    public static final int x3 = 2;
    public static final int x5 = 10;
    public static final int x7 = 26;
    public static final int y0 = 8;
    public static final int y1 = 35;
    public static final int y2 = 9;
    public static final int y3 = 3;
    public static final int y4 = 0;
    public static final int y5 = 11;
    public static final int y7 = 27;
    public static final int z0 = 9;
    public static final int z1 = 36;
    public static final int z2 = 10;
    public static final int z3 = 4;
    public static final int z4 = 1;
    /**
     * The values n5 = 0 through z5 = 12 climb by one per letter, and A5 = 13 continues the same
     * run without a gap.
     */
    public static final int z5 = 12;
    public static final int z7 = 28;

    /**
     * The arrays are built once, in the order written, when the class is first initialized, and
     * reading any array field triggers that. Each non-empty array holds its values in strictly
     * ascending order with no repeats, so Arrays.binarySearch can find a value, and a position
     * stays valid only while nothing is inserted or removed before it. This array has 29 entries,
     * at positions 0 to 28. The final modifier fixes only the reference: elements stay writable,
     * and every reader of the field sees a write.
     */
    public static final int[] a = {
            2130968691, 2130968698, 2130968699, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911,
            2130968912, 2130968951, 2130968978, 2130968990, 2130969023, 2130969140, 2130969147, 2130969153,
            2130969154, 2130969158, 2130969180, 2130969209, 2130969337, 2130969453, 2130969509, 2130969539,
            2130969540, 2130969677, 2130969681, 2130969825, 2130969838
    };

    /**
     * With one entry, 0 is the only valid position. The same value opens f3, g2 and C5, so there
     * too it sits at position 0.
     */
    public static final int[] b = {
            16842931
    };

    /**
     * The single value here also sits at position 0 of M0 and at position 11 of b2, so one value
     * can need a different position constant in each array.
     */
    public static final int[] c = {
            16843071
    };

    /**
     * Its length is 0, so a loop over it runs zero times and reading any position, even 0, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] d = {};

    /**
     * Five of its six values also appear in a, in the same relative order but at other positions:
     * 2130969140 is position 3 here and position 13 in a. Only 2130968839 is absent from a.
     */
    public static final int[] e = {
            2130968691, 2130968698, 2130968839, 2130969140, 2130969681, 2130969838
    };

    public static final int[] f = {
            2130969052, 2130969186
    };

    /**
     * Its first value, 16842994, is at position 0 here but at position 1 in both w8 and E6.
     */
    public static final int[] g = {
            16842994, 2130968754, 2130968755, 2130969321, 2130969322, 2130969442, 2130969624, 2130969628
    };

    /**
     * Holds the same six values in the same order as z6. The two initializers create two separate
     * array objects, so a write into one is not seen through the other.
     */
    public static final int[] h = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    /**
     * Its second value, 16843161, is position 1 here but position 0 in j and in A6.
     */
    public static final int[] i = {
            16842960, 16843161
    };

    public static final int[] j = {
            16843161, 16843849, 16843850, 16843851
    };

    /**
     * Opens with 16842964, which also opens u3 and u8. The second values all differ, so among the
     * three only position 0 lines up.
     */
    public static final int[] k = {
            16842964, 16843919, 16844096, 2130969023, 2130969053, 2130969311, 2130969312, 2130969667
    };

    public static final int[] t = {
            2130969661, 2130969662, 2130969664, 2130969665
    };

    public static final int[] u = {
            2130969307, 2130969308, 2130969309
    };

    public static final int[] y = {
            16843033, 2130969651, 2130969823, 2130969824
    };

    public static final int[] z = {
            16843074, 2130969819, 2130969820, 2130969821
    };

    public static final int[] A = {
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };

    /**
     * Its last six values include 2130969115, 2130969124, 2130969738 and 2130969793, which also
     * close G6 in the same order. B has 2130969236 and 2130969314 between them, so 2130969738 is
     * position 20 in this 22-entry array but position 14 in the 16-entry G6.
     */
    public static final int[] B = {
            16842804, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130969002, 2130969003,
            2130969004, 2130969005, 2130969007, 2130969008, 2130969009, 2130969010, 2130969029, 2130969084,
            2130969115, 2130969124, 2130969236, 2130969314, 2130969738, 2130969793
    };

    public static final int[] C = {
            16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
            2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
            2130968609, 2130968610, 2130968615, 2130968660, 2130968661, 2130968662, 2130968663, 2130968684,
            2130968729, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968757, 2130968758,
            2130968786, 2130968796, 2130968853, 2130968854, 2130968855, 2130968857, 2130968858, 2130968859,
            2130968860, 2130968878, 2130968880, 2130968893, 2130968922, 2130968968, 2130968973, 2130968974,
            2130968992, 2130968997, 2130969014, 2130969015, 2130969019, 2130969020, 2130969022, 2130969153,
            2130969172, 2130969317, 2130969318, 2130969319, 2130969320, 2130969323, 2130969324, 2130969325,
            2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969481, 2130969482,
            2130969483, 2130969508, 2130969510, 2130969547, 2130969550, 2130969551, 2130969552, 2130969577,
            2130969582, 2130969584, 2130969585, 2130969639, 2130969640, 2130969695, 2130969761, 2130969763,
            2130969764, 2130969765, 2130969767, 2130969768, 2130969769, 2130969770, 2130969781, 2130969782,
            2130969841, 2130969842, 2130969844, 2130969845, 2130969896, 2130969912, 2130969913, 2130969914,
            2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969920, 2130969921
    };

    public static final int[] D = {
            2130968692, 2130968702, 2130968703, 2130968705, 2130968706, 2130968707, 2130969155, 2130969156,
            2130969385, 2130969460, 2130969894, 2130969895
    };

    public static final int[] Q = {
            16843065, 2130969145, 2130969181, 2130969403, 2130969616, 2130969618, 2130969853, 2130969856,
            2130969858
    };

    /**
     * The last three values, 2130969474, 2130969476 and 2130969477, sit at positions 9 to 11 here.
     * They also appear as an unbroken run in p0 and in U2, at other positions.
     */
    public static final int[] Z = {
            2130968700, 2130969023, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969148,
            2130969452, 2130969474, 2130969476, 2130969477
    };

    public static final int[] m0 = {
            16843072, 2130969203
    };

    /**
     * Of its 22 entries, positions 13 to 19 repeat all of U2 in order. The last two, at 20 and 21,
     * are the pair that F4 holds alone.
     */
    public static final int[] p0 = {
            16843039, 16843040, 16843840, 2130968700, 2130968716, 2130968717, 2130968718, 2130968719,
            2130968720, 2130968722, 2130968723, 2130968724, 2130969132, 2130969342, 2130969343, 2130969344,
            2130969474, 2130969476, 2130969477, 2130969480, 2130969589, 2130969592
    };

    public static final int[] L0 = {
            2130968667
    };

    /**
     * Of its 13 entries, the first two are 16843071 and 16843072, the same values that sit at
     * positions 11 and 12 of b2.
     */
    public static final int[] M0 = {
            16843071, 16843072, 2130968761, 2130968762, 2130968763, 2130968765, 2130968766, 2130968767,
            2130968913, 2130968914, 2130968916, 2130968917, 2130968919
    };

    public static final int[] O0 = {
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968789, 2130968790,
            2130968794, 2130968795, 2130968797, 2130968798, 2130968799, 2130968801, 2130968802, 2130968803,
            2130968804, 2130968805, 2130968806, 2130968807, 2130968812, 2130968813, 2130968814, 2130968816,
            2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 2130968838, 2130969042,
            2130969146, 2130969159, 2130969164, 2130969565, 2130969589, 2130969592, 2130969620, 2130969783,
            2130969798
    };

    public static final int[] E1 = {
            2130968788, 2130968808, 2130968809, 2130968810, 2130969586, 2130969629, 2130969631
    };

    public static final int[] M1 = {
            2130969182, 2130969184, 2130969185
    };

    public static final int[] Q1 = {
            2130968828, 2130968831
    };

    /**
     * Its second value, 2130969373, is the only entry of I5, where it sits at position 0.
     */
    public static final int[] T1 = {
            2130968829, 2130969373, 2130969587
    };

    public static final int[] X1 = {
            2130968843, 2130968844, 2130968845, 2130968920, 2130969055, 2130969056, 2130969057, 2130969058,
            2130969059, 2130969060, 2130969061, 2130969062, 2130969069, 2130969126, 2130969388, 2130969572,
            2130969574, 2130969668, 2130969825, 2130969827, 2130969828, 2130969835, 2130969840
    };

    public static final int[] Y1 = {
            2130969245, 2130969246
    };

    public static final int[] Z1 = {
            16843173, 16843551, 16844359, 2130968668, 2130969232
    };

    public static final int[] a2 = {
            16843015, 2130968752, 2130968759, 2130968760
    };

    /**
     * b2, c2 and e2 share a long stretch of values from 2130969247 to 2130969310, but not
     * identically. e2 omits 2130969265 and 2130969288, both present here, and each of the three
     * holds values the other two lack, for example 16842965 only in c2 and 16843189 only in e2. So
     * a shared value seldom has the same position in two of them.
     */
    public static final int[] b2 = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968672, 2130968673,
            2130968711, 2130968712, 2130968713, 2130968781, 2130968902, 2130968903, 2130969001, 2130969095,
            2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103,
            2130969104, 2130969105, 2130969106, 2130969107, 2130969109, 2130969110, 2130969111, 2130969112,
            2130969113, 2130969135, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
            2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
            2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
            2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
            2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
            2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292,
            2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
            2130969302, 2130969305, 2130969310, 2130969436, 2130969437, 2130969489, 2130969499, 2130969506,
            2130969541, 2130969542, 2130969543, 2130969861, 2130969863, 2130969865, 2130969902
    };

    public static final int[] c2 = {
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968711, 2130968712, 2130968713,
            2130968781, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968899, 2130968902,
            2130968903, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101,
            2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969109, 2130969110,
            2130969111, 2130969112, 2130969113, 2130969135, 2130969239, 2130969247, 2130969248, 2130969249,
            2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257,
            2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
            2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273,
            2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
            2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289,
            2130969290, 2130969291, 2130969292, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
            2130969299, 2130969300, 2130969301, 2130969302, 2130969305, 2130969306, 2130969310
    };

    public static final int[] d2 = {
            2130968905, 2130969504
    };

    public static final int[] e2 = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968672, 2130968673, 2130968711, 2130968712, 2130968713, 2130968781, 2130968898, 2130968902,
            2130968903, 2130968967, 2130969001, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099,
            2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107,
            2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969135, 2130969247, 2130969248,
            2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256,
            2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264,
            2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273,
            2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
            2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969289, 2130969290,
            2130969291, 2130969292, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
            2130969300, 2130969301, 2130969302, 2130969305, 2130969310, 2130969436, 2130969437, 2130969489,
            2130969499, 2130969506, 2130969543, 2130969863, 2130969865
    };

    public static final int[] f2 = {
            2130969231, 2130969666
    };

    public static final int[] g2 = {
            16842931, 2130969242, 2130969243, 2130969244, 2130969293, 2130969303, 2130969304
    };

    public static final int[] h2 = {
            2130968682, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968952,
            2130968953, 2130968955, 2130969400
    };

    public static final int[] i2 = {
            2130968678, 2130968679, 2130968710, 2130968852, 2130969006, 2130969131, 2130969638, 2130969805
    };

    /**
     * Its one entry, 2130969023, also appears in a, k, Z, k2, o2, u3, m5, C5 and o6, at a
     * different position in most of them; in a it is position 12.
     */
    public static final int[] j2 = {
            2130969023
    };

    public static final int[] k2 = {
            2130968842, 2130969023, 2130969063, 2130969146, 2130969620, 2130969625
    };

    public static final int[] l2 = {
            2130968714, 2130968715
    };

    /**
     * Of its 17 entries, the pair 2130969589 and 2130969592 sits at positions 13 and 14, ahead of
     * 2130969620 and 2130969890.
     */
    public static final int[] o2 = {
            16842766, 2130968700, 2130968701, 2130968728, 2130969023, 2130969042, 2130969075, 2130969076,
            2130969146, 2130969157, 2130969387, 2130969537, 2130969565, 2130969589, 2130969592, 2130969620,
            2130969890
    };

    /**
     * Its one entry equals the first of the two entries in l2, so that value is at position 0 in
     * both.
     */
    public static final int[] E2 = {
            2130968714
    };

    public static final int[] G2 = {
            2130969220, 2130969315
    };

    public static final int[] J2 = {
            2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122
    };

    public static final int[] K2 = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969114, 2130969123, 2130969124, 2130969125,
            2130969871
    };

    public static final int[] L2 = {
            16843017, 16843264, 2130969127
    };

    public static final int[] P2 = {
            16842755, 16842960, 16842961
    };

    /**
     * Q2 is P2 with the middle value, 16842960, removed. 16842755 stays at position 0 in both, but
     * 16842961 moves from position 2 in P2 to position 1 here, and Q2 has no position 2, so
     * reading it throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] Q2 = {
            16842755, 16842961
    };

    public static final int[] R2 = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051
    };

    public static final int[] S2 = {
            16843173, 16844052
    };

    public static final int[] T2 = {
            2130968670, 2130968725, 2130968746, 2130968921, 2130968942, 2130969173, 2130969174, 2130969175,
            2130969177, 2130969472, 2130969567, 2130969568, 2130969569, 2130969904
    };

    /**
     * All seven values reappear in p0 as one unbroken run at positions 13 to 19, so each value's
     * position in p0 is its position here plus 13. For example, 2130969480 is 6 here and 19 in p0.
     */
    public static final int[] U2 = {
            2130969342, 2130969343, 2130969344, 2130969474, 2130969476, 2130969477, 2130969480
    };

    /**
     * Of its 19 entries, it keeps 16843552, 16843553 and 2130969861, which Z2 and b3 lack. After
     * position 0 its shared values therefore sit later than in those arrays: 16843554 is position
     * 3 here and 1 in Z2.
     */
    public static final int[] Y2 = {
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968944, 2130969129, 2130969436, 2130969438, 2130969861, 2130969863,
            2130969865
    };

    public static final int[] Z2 = {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968944, 2130969129, 2130969436, 2130969438, 2130969863, 2130969865, 2130969906,
            2130969907, 2130969908, 2130969909, 2130969910
    };

    public static final int[] a3 = {
            2130968944, 2130969001, 2130969129, 2130969229, 2130969438, 2130969489, 2130969491, 2130969492,
            2130969493, 2130969494, 2130969632, 2130969863
    };

    /**
     * Shares its first 16 values, at positions 0 to 15, with Z2, and then the two part. b3 has
     * 2130969905 at 16 and ends with 2130969909 at 20, while Z2 starts that stretch at 2130969906
     * and ends with 2130969910. So 2130969906 is position 17 here and 16 in Z2, though both arrays
     * hold 21 entries.
     */
    public static final int[] b3 = {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968944, 2130969129, 2130969436, 2130969438, 2130969863, 2130969865, 2130969905,
            2130969906, 2130969907, 2130969908, 2130969909
    };

    public static final int[] c3 = {
            2130969129, 2130969438, 2130969439, 2130969440, 2130969462, 2130969464, 2130969465, 2130969868,
            2130969869, 2130969870, 2130969898, 2130969899, 2130969900
    };

    public static final int[] d3 = {
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968711, 2130968712, 2130968713, 2130968781, 2130968902, 2130968903, 2130969135, 2130969247,
            2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
            2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
            2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
            2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
            2130969280, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
            2130969289, 2130969290, 2130969291, 2130969292, 2130969294, 2130969295, 2130969296, 2130969297,
            2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969305, 2130969310, 2130969386,
            2130969390, 2130969402, 2130969406
    };

    public static final int[] e3 = {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968990, 2130968995, 2130969397, 2130969619
    };

    public static final int[] f3 = {
            16842931, 16842996, 16842997, 16843137
    };

    public static final int[] g3 = {
            2130969179, 2130969183
    };

    public static final int[] j3 = {
            16843436, 16843437
    };

    public static final int[] k3 = {
            2130968693, 2130968694, 2130968695, 2130968696
    };

    public static final int[] p3 = {
            2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350
    };

    public static final int[] q3 = {
            16843296, 2130969626, 2130969627
    };

    public static final int[] u3 = {
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968700, 2130968701, 2130968930,
            2130969023, 2130969158, 2130969160, 2130969161, 2130969162, 2130969165, 2130969166, 2130969565,
            2130969589, 2130969592, 2130969669, 2130969670
    };

    public static final int[] O3 = {
            2130968787, 2130969586, 2130969631
    };

    public static final int[] S3 = {
            16843277, 2130968956, 2130968957, 2130968958, 2130968959, 2130969459, 2130969549, 2130969935,
            2130969936, 2130969937
    };

    /**
     * Its first four values, 16843191 to 16843194, match positions 1 to 4 of u3, where they follow
     * 16842964.
     */
    public static final int[] b4 = {
            16843191, 16843192, 16843193, 16843194, 2130969201, 2130969213, 2130969214, 2130969221,
            2130969222, 2130969226
    };

    public static final int[] m4 = {
            16843237, 2130968764, 2130968789, 2130968791, 2130968792, 2130968793, 2130968794, 2130969565,
            2130969589, 2130969592, 2130969663, 2130969669, 2130969670
    };

    /**
     * x4, C4 and D6 all end with 2130969891, at positions 2, 1 and 0 respectively. C4 is x4
     * without its middle value, 2130968779.
     */
    public static final int[] x4 = {
            2130968759, 2130968779, 2130969891
    };

    public static final int[] B4 = {
            2130968991, 2130968993, 2130968994, 2130968996, 2130969237
    };

    public static final int[] C4 = {
            2130968759, 2130969891
    };

    /**
     * This pair also appears side by side in p0, O0, o2, u3, m4, C5, c6 and W6, at differing
     * positions: 7 and 8 in c6, 13 and 14 in o2, 20 and 21 in p0. g5 holds 2130969589 without its
     * partner.
     */
    public static final int[] F4 = {
            2130969589, 2130969592
    };

    public static final int[] I4 = {
            16843958, 16844159, 2130969314
    };

    /**
     * Differs from I4 only at position 0. 16844159 and 2130969314 sit at positions 1 and 2 in
     * both, so those two positions read the same value from either array.
     */
    public static final int[] M4 = {
            16842804, 16844159, 2130969314
    };

    public static final int[] Q4 = {
            2130968830, 2130969230
    };

    public static final int[] R4 = {
            2130969338, 2130969340, 2130969452, 2130969678, 2130969826
    };

    public static final int[] X4 = {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };

    public static final int[] Y4 = {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968669, 2130968906,
            2130969165, 2130969166, 2130969461, 2130969617, 2130969847
    };

    public static final int[] Z4 = {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969536, 2130969671
    };

    public static final int[] a5 = {
            2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412
    };

    public static final int[] b5 = {
            2130968672, 2130968673, 2130969001, 2130969435, 2130969437, 2130969489, 2130969541, 2130969542,
            2130969543, 2130969863
    };

    public static final int[] c5 = {
            2130969463, 2130969466
    };

    public static final int[] d5 = {
            2130968676, 2130968943, 2130969239, 2130969413, 2130969436, 2130969621
    };

    public static final int[] e5 = {
            2130968960, 2130969240
    };

    public static final int[] f5 = {
            2130969735, 2130969736, 2130969737
    };

    public static final int[] g5 = {
            16843093, 16843097, 16843173, 2130969341, 2130969589
    };

    public static final int[] m5 = {
            2130968700, 2130969023, 2130969198, 2130969199, 2130969205, 2130969206, 2130969210, 2130969211,
            2130969212, 2130969224, 2130969225, 2130969226, 2130969235, 2130969398
    };

    public static final int[] B5 = {
            2130969139, 2130969208, 2130969399, 2130969474, 2130969480
    };

    public static final int[] C5 = {
            16842931, 16842964, 16842973, 16843039, 2130968731, 2130968993, 2130968994, 2130969012,
            2130969023, 2130969139, 2130969199, 2130969202, 2130969204, 2130969205, 2130969206, 2130969207,
            2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219,
            2130969223, 2130969226, 2130969227, 2130969398, 2130969589, 2130969592, 2130969672, 2130969673,
            2130969674, 2130969675, 2130969848
    };

    public static final int[] D5 = {
            2130968827, 2130969734
    };

    public static final int[] E5 = {
            2130968683, 2130968998, 2130968999, 2130969000, 2130969313, 2130969382, 2130969389, 2130969441,
            2130969457, 2130969468, 2130969566, 2130969646, 2130969647, 2130969648, 2130969649, 2130969650,
            2130969849, 2130969850, 2130969851
    };

    public static final int[] F5 = {
            16843126, 16843465, 2130969471
    };

    public static final int[] G5 = {
            2130969660
    };

    public static final int[] H5 = {
            16842972, 16843551, 2130969281, 2130969436, 2130969902
    };

    public static final int[] I5 = {
            2130969373
    };

    public static final int[] K5 = {
            2130969404, 2130969893
    };

    public static final int[] L5 = {
            2130969473, 2130969479
    };

    public static final int[] M5 = {
            16842948, 16842987, 16842993, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081,
            2130969241, 2130969564, 2130969637, 2130969652
    };

    public static final int[] N5 = {
            2130969188
    };

    public static final int[] O5 = {
            2130968721
    };

    public static final int[] Q5 = {
            16842970, 16843039, 16843296, 16843364, 2130968832, 2130968897, 2130968961, 2130969133,
            2130969167, 2130969238, 2130969544, 2130969545, 2130969575, 2130969576, 2130969676, 2130969685,
            2130969903
    };

    public static final int[] R5 = {
            2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968931, 2130968932, 2130968933,
            2130968934, 2130968935
    };

    /**
     * Holds all seven values from 2130968913 to 2130968919, while M0 lacks 2130968915 and
     * 2130968918. So 2130968916 is position 3 here but position 10 in M0.
     */
    public static final int[] c6 = {
            2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130969589,
            2130969592, 2130969669, 2130969670
    };

    public static final int[] m6 = {
            16842766, 16842788, 16843078, 16843486, 16843487, 2130969136, 2130969137, 2130969233, 2130969234,
            2130969808, 2130969809, 2130969810, 2130969811, 2130969812, 2130969816, 2130969817, 2130969818,
            2130969822, 2130969853, 2130969854, 2130969855, 2130969857
    };

    public static final int[] n6 = {
            2130969634, 2130969635, 2130969636
    };

    public static final int[] o6 = {
            16843039, 2130968612, 2130968674, 2130968697, 2130968700, 2130968701, 2130969023, 2130969383
    };

    public static final int[] x6 = {
            16842930, 16843126, 16843131, 16843362, 2130969509
    };

    /**
     * Its second value, 2130968904, is position 1 here and position 0 in s8.
     */
    public static final int[] y6 = {
            16842960, 2130968904
    };

    public static final int[] z6 = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    public static final int[] A6 = {
            16843161
    };

    public static final int[] B6 = {
            2130968962
    };

    public static final int[] C6 = {
            16843044, 16843045, 16843074, 2130969623, 2130969645, 2130969691, 2130969692, 2130969696,
            2130969813, 2130969814, 2130969815, 2130969852, 2130969859, 2130969860
    };

    public static final int[] D6 = {
            2130969891
    };

    public static final int[] E6 = {
            16842754, 16842994, 16843087
    };

    /**
     * All 26 entries lie between 2130969699 and 2130969733 with gaps, so a value's position is not
     * a fixed offset from the value: 2130969715 is position 12.
     */
    public static final int[] F6 = {
            2130969699, 2130969701, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708,
            2130969709, 2130969710, 2130969711, 2130969712, 2130969715, 2130969716, 2130969717, 2130969718,
            2130969719, 2130969720, 2130969721, 2130969722, 2130969723, 2130969724, 2130969728, 2130969730,
            2130969732, 2130969733
    };

    public static final int[] G6 = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969115, 2130969124, 2130969738, 2130969793
    };

    public static final int[] U6 = {
            2130969788
    };

    /**
     * Holds 67 entries, at positions 0 to 66. The largest int constant in the class, 66, is its
     * last valid position and ends the run X6 … j8.
     */
    public static final int[] W6 = {
            16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968735, 2130968736,
            2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744,
            2130968745, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130969033,
            2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969045, 2130969046, 2130969047,
            2130969048, 2130969049, 2130969050, 2130969051, 2130969054, 2130969141, 2130969142, 2130969143,
            2130969144, 2130969149, 2130969150, 2130969151, 2130969152, 2130969484, 2130969485, 2130969486,
            2130969487, 2130969488, 2130969501, 2130969502, 2130969503, 2130969522, 2130969523, 2130969524,
            2130969589, 2130969592, 2130969654, 2130969655, 2130969656, 2130969657, 2130969658, 2130969682,
            2130969683, 2130969684
    };

    /**
     * Opens with 16842804, the same value that opens A, B, M4, O0 and p8.
     */
    public static final int[] k8 = {
            16842804, 2130969040, 2130969041
    };

    /**
     * Positions 5 to 10 hold 2130968907 through 2130968912, the same six values that sit at
     * positions 3 to 8 in a, two places earlier.
     */
    public static final int[] o8 = {
            16842927, 16843072, 2130968753, 2130968840, 2130968841, 2130968907, 2130968908, 2130968909,
            2130968910, 2130968911, 2130968912, 2130969337, 2130969339, 2130969384, 2130969398, 2130969450,
            2130969451, 2130969509, 2130969677, 2130969679, 2130969680, 2130969825, 2130969829, 2130969830,
            2130969831, 2130969832, 2130969833, 2130969834, 2130969836, 2130969837
    };

    /**
     * Of its 8 entries, the last is 2130968700 at position 7; that value is position 1 in u8 and
     * position 6 in u3.
     */
    public static final int[] p8 = {
            16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968700
    };

    /**
     * Every one of its 12 values also appears in Y2. The first 11 sit exactly one place later
     * there, for example 16843840 at position 10 here and 11 in Y2, while 2130969861 is 11 here
     * and 16 in Y2.
     */
    public static final int[] q8 = {
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969861
    };

    public static final int[] r8 = {
            16842960, 2130968690, 2130968900, 2130968901, 2130969017, 2130969240, 2130969433, 2130969489,
            2130969653, 2130969862, 2130969864
    };

    public static final int[] s8 = {
            2130968904, 2130969560, 2130969561, 2130969562, 2130969563
    };

    public static final int[] t8 = {
            16842752, 16842970, 2130969475, 2130969478, 2130969803
    };

    public static final int[] u8 = {
            16842964, 2130968700, 2130968701
    };

    /**
     * Its one value opens b2, c2, e2, d3 and M5, so it is at position 0 in each of them.
     */
    public static final int[] v8 = {
            16842948
    };

    /**
     * Of its three entries, 16842960 at position 0 also opens i, r8 and y6. 16842994 at position 1
     * here opens g.
     */
    public static final int[] w8 = {
            16842960, 16842994, 16842995
    };
}
