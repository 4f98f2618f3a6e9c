/*
 * Holds static lookup data and computes nothing at run time. It defines many int index constants,
 * a set of int arrays of ids, and one int assigned in the static initializer. Code never links an
 * index constant to a particular array: a constant is valid only when read against an array long
 * enough to have that slot, and the reader must pair each one with its array. The class is
 * abstract and every member is static, so it is only read through the class name and cannot be
 * instantiated directly.
 */
package app.resources;

/**
 * Styled attribute data: int arrays of attribute ids, and int constants
 * holding positions within those arrays.
 */
public abstract class ResourceIds {

    /**
     * Each of these fields is a static final int set from a literal, so Java treats it as a
     * compile-time constant. The value is copied into every class that reads it when that class is
     * compiled. After changing a value here, recompile the readers, or they keep the old number.
     * The value is a slot number: 12 means the thirteenth entry of whichever array it is paired
     * with, so it needs an array of at least 13 entries.
     */
    public static final int RES_A0=12;
    public static final int RES_A1=34;
    public static final int RES_A3=21;
    /**
     * Many constants share a value; RES_A4, RES_C3, RES_C6 and others are all 0. Equal values do
     * not make the names interchangeable. Each name is a slot in its own array, and slot 0 holds a
     * different id in each array.
     */
    public static final int RES_A4=0;
    public static final int RES_A5=15;
    public static final int RES_A7=2;
    public static final int RES_A8=6;
    /**
     * The constants ending in 9 form one long run: a9 through z9 hold 32 to 57, and A9 through D9
     * continue it with 58 to 61. So RES_A9 is the 59th slot, and it is valid only for an array of
     * 59 or more entries.
     */
    public static final int RES_A9=58;
    public static final int RES_B0=13;
    public static final int RES_B1=35;
    public static final int RES_B4=1;
    public static final int RES_B8=7;
    public static final int RES_B9=59;
    public static final int RES_C0=14;
    public static final int RES_C1=36;
    public static final int RES_C3=0;
    /**
     * Index 0 is the first slot of any non-empty array. For the two empty arrays below, even 0 is
     * out of range.
     */
    public static final int RES_C6=0;
    public static final int RES_C7=0;
    public static final int RES_C8=8;
    public static final int RES_C9=60;
    public static final int RES_D0=15;
    public static final int RES_D1=37;
    public static final int RES_D2=0;
    /**
     * The runs overlap in value but not in meaning. RES_D3 is 1, and so are RES_H3, RES_S3, RES_a3
     * and RES_i3. Which one applies depends only on the array it is read against.
     */
    public static final int RES_D3=1;
    public static final int RES_D4=0;
    public static final int RES_D5=1;
    public static final int RES_D6=1;
    public static final int RES_D7=1;
    public static final int RES_D8=9;
    public static final int RES_D9=61;
    public static final int RES_E0=16;
    public static final int RES_E1=39;
    public static final int RES_E2=1;
    public static final int RES_E3=2;
    public static final int RES_E4=1;
    public static final int RES_E5=2;
    public static final int RES_E6=2;
    public static final int RES_E7=2;
    public static final int RES_E8=10;
    /**
     * The run ending in 9 jumps from 61 at RES_D9 to 64 here. No constant in this class holds 62
     * or 63, so slots 62 and 63 of the matching array have no name.
     */
    public static final int RES_E9=64;
    public static final int RES_F0=17;
    public static final int RES_F1=40;
    public static final int RES_F2=2;
    public static final int RES_F3=3;
    public static final int RES_F5=3;
    public static final int RES_F6=3;
    public static final int RES_F7=3;
    public static final int RES_F8=11;
    public static final int RES_F9=65;
    /**
     * The one-letter names G through Z hold 0 through 19 in step. RES_G is slot 0 and RES_Z is
     * slot 19, so this run only fits an array with at least 20 entries.
     */
    public static final int RES_G=0;
    public static final int RES_G0=18;
    public static final int RES_G1=41;
    public static final int RES_G5=4;
    public static final int RES_G6=4;
    public static final int RES_G7=4;
    public static final int RES_G8=12;
    public static final int RES_G9=66;
    public static final int RES_H=1;
    public static final int RES_H0=19;
    public static final int RES_H3=1;
    public static final int RES_H4=0;
    public static final int RES_H5=5;
    public static final int RES_H6=5;
    public static final int RES_H7=5;
    public static final int RES_H8=13;
    public static final int RES_H9=67;
    public static final int RES_I=2;
    public static final int RES_I0=20;
    public static final int RES_I3=2;
    public static final int RES_I4=1;
    public static final int RES_I5=6;
    public static final int RES_I6=6;
    public static final int RES_I7=6;
    public static final int RES_I8=14;
    public static final int RES_I9=68;
    /**
     * Removing or inserting an id in an array moves every later id up or down by one slot. Each
     * constant aimed at a later slot must then change by the same amount, or it reads a
     * neighbouring id without any error.
     */
    public static final int RES_J=3;
    public static final int RES_J0=21;
    public static final int RES_J3=3;
    public static final int RES_J4=2;
    public static final int RES_J5=7;
    public static final int RES_J6=7;
    public static final int RES_J7=7;
    public static final int RES_J8=15;
    public static final int RES_J9=69;
    public static final int RES_K=4;
    public static final int RES_K0=23;
    /**
     * Short runs such as K1=0 and L1=1, or N1=0, O1=1 and P1=2, suit small arrays. Two-slot or
     * three-slot arrays like RES_ARR_f or RES_ARR_v accept only values 0 to 1 or 0 to 2.
     */
    public static final int RES_K1=0;
    public static final int RES_K3=4;
    public static final int RES_K5=8;
    public static final int RES_K6=8;
    public static final int RES_K7=8;
    public static final int RES_K8=16;
    public static final int RES_K9=70;
    public static final int RES_L=5;
    public static final int RES_L1=1;
    public static final int RES_L3=5;
    public static final int RES_L4=0;
    public static final int RES_L5=9;
    public static final int RES_L6=9;
    public static final int RES_L7=9;
    public static final int RES_L8=17;
    public static final int RES_L9=71;
    public static final int RES_M=6;
    public static final int RES_M3=7;
    public static final int RES_M4=1;
    public static final int RES_M5=10;
    public static final int RES_M7=10;
    public static final int RES_M8=18;
    public static final int RES_M9=72;
    public static final int RES_N=7;
    public static final int RES_N1=0;
    public static final int RES_N3=8;
    public static final int RES_N4=2;
    public static final int RES_N5=11;
    public static final int RES_N6=0;
    public static final int RES_N7=11;
    public static final int RES_N8=19;
    /**
     * RES_N9 is 73, the largest index in this class. Only an array of 74 or more entries can hold
     * it. RES_ARR_t8 has exactly 74 entries, so 73 is its last slot, and adding to the run ending
     * in 9 needs an array with more entries than that.
     */
    public static final int RES_N9=73;
    public static final int RES_O=8;
    public static final int RES_O0=3;
    public static final int RES_O1=1;
    public static final int RES_O3=9;
    public static final int RES_O5=12;
    public static final int RES_O6=1;
    public static final int RES_O7=12;
    public static final int RES_O8=20;
    public static final int RES_P=9;
    public static final int RES_P1=2;
    public static final int RES_P3=10;
    public static final int RES_P5=13;
    public static final int RES_P6=2;
    public static final int RES_P7=13;
    public static final int RES_P8=21;
    /**
     * The run ending in 9 starts here at 0, with RES_Q9 at 1 and RES_R9 at 2. It picks up again at
     * RES_a9 = 32, so slots 3 to 31 of that array have no name ending in 9.
     */
    public static final int RES_P9=0;
    public static final int RES_Q=10;
    public static final int RES_Q0=0;
    public static final int RES_Q4=0;
    public static final int RES_Q5=14;
    public static final int RES_Q6=3;
    public static final int RES_Q7=14;
    public static final int RES_Q8=22;
    public static final int RES_Q9=1;
    public static final int RES_R=11;
    public static final int RES_R3=0;
    public static final int RES_R4=1;
    public static final int RES_R5=15;
    public static final int RES_R6=4;
    public static final int RES_R7=15;
    public static final int RES_R8=23;
    public static final int RES_R9=2;
    /**
     * RES_S is 12, and so are RES_A0 and RES_e1. A reader that pairs a constant with the wrong
     * array gets no error, because 12 is in range for every array of 13 or more entries. It just
     * reads an unrelated id.
     */
    public static final int RES_S=12;
    public static final int RES_S3=1;
    public static final int RES_S4=2;
    public static final int RES_S5=16;
    public static final int RES_S6=5;
    public static final int RES_S7=16;
    public static final int RES_S8=24;
    public static final int RES_T=13;
    public static final int RES_T0=0;
    public static final int RES_T3=2;
    public static final int RES_T4=3;
    public static final int RES_T5=17;
    public static final int RES_T6=6;
    public static final int RES_T7=17;
    public static final int RES_T8=25;
    public static final int RES_U=14;
    public static final int RES_U0=1;
    public static final int RES_U3=3;
    public static final int RES_U4=4;
    public static final int RES_U5=18;
    public static final int RES_U6=9;
    public static final int RES_U7=18;
    public static final int RES_U8=26;
    public static final int RES_V=15;
    public static final int RES_V0=3;
    public static final int RES_V3=4;
    public static final int RES_V5=19;
    public static final int RES_V6=10;
    public static final int RES_V7=19;
    public static final int RES_V8=27;
    public static final int RES_W=16;
    public static final int RES_W0=4;
    public static final int RES_W3=5;
    public static final int RES_W5=20;
    public static final int RES_W7=20;
    public static final int RES_W8=28;
    public static final int RES_X=17;
    public static final int RES_X0=5;
    public static final int RES_X3=6;
    public static final int RES_X5=21;
    public static final int RES_X6=2;
    public static final int RES_X7=21;
    public static final int RES_X8=29;
    public static final int RES_Y=18;
    public static final int RES_Y0=6;
    public static final int RES_Y3=7;
    public static final int RES_Y5=22;
    public static final int RES_Y6=3;
    public static final int RES_Y7=22;
    public static final int RES_Y8=30;
    public static final int RES_Z=19;
    public static final int RES_Z0=7;
    /**
     * The run ending in 2 starts at RES_i2 = 0 and counts up to RES_u2 = 12, then jumps to RES_v2
     * = 15 and RES_w2 = 16. Slots 13 and 14 have no name in that run.
     */
    public static final int RES_Z2=0;
    public static final int RES_Z3=8;
    public static final int RES_Z5=23;
    public static final int RES_Z6=4;
    public static final int RES_Z7=23;
    public static final int RES_Z8=31;
    /**
     * a0 through g0 count 20 to 26, and I0, J0 and K0 also hold 20, 21 and 23. Overlapping values
     * come from separate runs aimed at separate arrays, so no one array slot is meant by all of
     * them.
     */
    public static final int RES_a0=20;
    public static final int RES_a1=8;
    public static final int RES_a3=1;
    public static final int RES_a4=9;
    public static final int RES_a6=24;
    public static final int RES_a7=5;
    public static final int RES_a8=24;
    public static final int RES_a9=32;
    public static final int RES_b0=21;
    public static final int RES_b1=9;
    public static final int RES_b3=2;
    public static final int RES_b6=25;
    public static final int RES_b7=6;
    public static final int RES_b8=25;
    public static final int RES_b9=33;
    public static final int RES_c0=22;
    public static final int RES_c1=10;
    public static final int RES_c3=3;
    public static final int RES_c4=0;
    public static final int RES_c6=26;
    public static final int RES_c8=26;
    public static final int RES_c9=34;
    public static final int RES_d0=23;
    public static final int RES_d1=11;
    public static final int RES_d3=4;
    public static final int RES_d4=1;
    public static final int RES_d6=27;
    public static final int RES_d9=35;
    public static final int RES_e0=24;
    public static final int RES_e1=12;
    public static final int RES_e3=5;
    public static final int RES_e4=2;
    public static final int RES_e6=28;
    public static final int RES_e8=0;
    public static final int RES_e9=36;
    public static final int RES_f0=25;
    public static final int RES_f1=13;
    public static final int RES_f2=0;
    public static final int RES_f3=6;
    public static final int RES_f4=3;
    public static final int RES_f5=0;
    public static final int RES_f6=31;
    public static final int RES_f7=0;
    public static final int RES_f8=1;
    public static final int RES_f9=37;
    public static final int RES_g0=26;
    public static final int RES_g1=14;
    public static final int RES_g2=1;
    /**
     * The run ending in 4 goes c4 = 0 up to j4 = 7, then k4 = 11 and l4 = 12. A separate run q4 =
     * 3 through w4 = 10 skips 5, going from r4 = 4 to s4 = 6.
     */
    public static final int RES_g4=4;
    public static final int RES_g5=1;
    public static final int RES_g6=32;
    public static final int RES_g7=1;
    public static final int RES_g8=2;
    public static final int RES_g9=38;
    public static final int RES_h1=15;
    public static final int RES_h3=0;
    public static final int RES_h4=5;
    public static final int RES_h5=2;
    public static final int RES_h6=33;
    public static final int RES_h7=2;
    public static final int RES_h8=3;
    public static final int RES_h9=39;
    public static final int RES_i1=16;
    public static final int RES_i2=0;
    public static final int RES_i3=1;
    public static final int RES_i4=6;
    public static final int RES_i5=3;
    public static final int RES_i6=34;
    public static final int RES_i7=3;
    public static final int RES_i8=4;
    public static final int RES_i9=40;
    public static final int RES_j1=17;
    public static final int RES_j2=1;
    public static final int RES_j3=2;
    public static final int RES_j4=7;
    public static final int RES_j5=4;
    public static final int RES_j6=35;
    public static final int RES_j7=4;
    public static final int RES_j8=5;
    public static final int RES_j9=41;
    public static final int RES_k0=0;
    public static final int RES_k1=18;
    public static final int RES_k2=2;
    public static final int RES_k3=3;
    public static final int RES_k4=11;
    public static final int RES_k7=5;
    public static final int RES_k8=6;
    public static final int RES_k9=42;
    /**
     * The lowercase one-letter names l through t hold 0 through 8. w, x and y start again at 0, 1
     * and 2, so these are separate runs.
     */
    public static final int RES_l=0;
    public static final int RES_l0=1;
    public static final int RES_l1=19;
    public static final int RES_l2=3;
    public static final int RES_l3=4;
    public static final int RES_l4=12;
    public static final int RES_l5=0;
    public static final int RES_l7=6;
    public static final int RES_l8=7;
    public static final int RES_l9=43;
    public static final int RES_m=1;
    public static final int RES_m0=2;
    public static final int RES_m1=20;
    public static final int RES_m2=4;
    public static final int RES_m3=5;
    public static final int RES_m5=1;
    public static final int RES_m7=7;
    public static final int RES_m8=8;
    public static final int RES_m9=44;
    public static final int RES_n=2;
    public static final int RES_n1=21;
    public static final int RES_n2=5;
    public static final int RES_n3=6;
    public static final int RES_n4=0;
    public static final int RES_n5=2;
    public static final int RES_n7=8;
    public static final int RES_n8=9;
    public static final int RES_n9=45;
    public static final int RES_o=3;
    public static final int RES_o0=0;
    public static final int RES_o1=22;
    public static final int RES_o2=6;
    public static final int RES_o3=7;
    public static final int RES_o4=1;
    public static final int RES_o5=3;
    public static final int RES_o7=9;
    public static final int RES_o8=10;
    public static final int RES_o9=46;
    public static final int RES_p=4;
    public static final int RES_p0=1;
    public static final int RES_p1=23;
    public static final int RES_p2=7;
    public static final int RES_p3=8;
    public static final int RES_p4=2;
    public static final int RES_p5=4;
    public static final int RES_p8=12;
    public static final int RES_p9=47;
    public static final int RES_q=5;
    public static final int RES_q0=2;
    public static final int RES_q1=24;
    public static final int RES_q2=8;
    public static final int RES_q3=9;
    public static final int RES_q4=3;
    public static final int RES_q5=5;
    public static final int RES_q6=0;
    public static final int RES_q8=14;
    public static final int RES_q9=48;
    public static final int RES_r=6;
    public static final int RES_r0=3;
    public static final int RES_r1=25;
    public static final int RES_r2=9;
    public static final int RES_r3=10;
    public static final int RES_r4=4;
    public static final int RES_r5=6;
    public static final int RES_r9=49;
    public static final int RES_s=7;
    public static final int RES_s0=4;
    public static final int RES_s1=26;
    public static final int RES_s2=10;
    public static final int RES_s3=11;
    public static final int RES_s4=6;
    public static final int RES_s5=7;
    /**
     * Slot values stay small and never go negative, so a constant below 0 or at least the array
     * length throws ArrayIndexOutOfBoundsException when used.
     */
    public static final int RES_s8=0;
    public static final int RES_s9=50;
    public static final int RES_t=8;
    public static final int RES_t0=5;
    public static final int RES_t1=27;
    public static final int RES_t2=11;
    public static final int RES_t3=12;
    public static final int RES_t4=7;
    public static final int RES_t5=8;
    public static final int RES_t9=51;
    public static final int RES_u0=6;
    public static final int RES_u1=28;
    public static final int RES_u2=12;
    public static final int RES_u3=13;
    public static final int RES_u4=8;
    public static final int RES_u5=9;
    public static final int RES_u6=0;
    public static final int RES_u8=0;
    public static final int RES_u9=52;
    public static final int RES_v0=7;
    public static final int RES_v1=29;
    public static final int RES_v2=15;
    public static final int RES_v3=14;
    public static final int RES_v4=9;
    public static final int RES_v5=10;
    public static final int RES_v8=1;
    public static final int RES_v9=53;
    /**
     * RES_w, RES_w6, RES_w7 and RES_y2 also equal 0. Almost every run here starts at slot 0, so a
     * new run for a new array should start at 0 too.
     */
    public static final int RES_w=0;
    public static final int RES_w0=8;
    public static final int RES_w1=30;
    public static final int RES_w2=16;
    public static final int RES_w3=15;
    public static final int RES_w4=10;
    public static final int RES_w5=11;
    public static final int RES_w6=0;
    public static final int RES_w7=0;
    public static final int RES_w8=2;
    public static final int RES_w9=54;
    public static final int RES_x=1;
    public static final int RES_x0=9;
    public static final int RES_x1=31;
    public static final int RES_x3=16;
    public static final int RES_x5=12;
    public static final int RES_x8=3;
    public static final int RES_x9=55;
    public static final int RES_y=2;
    public static final int RES_y0=10;
    public static final int RES_y1=32;
    public static final int RES_y2=0;
    /**
     * RES_y3 is 19 while RES_x3 before it is 16, so slots 17 and 18 of that run have no name.
     */
    public static final int RES_y3=19;
    public static final int RES_y5=13;
    public static final int RES_y6=0;
    public static final int RES_y7=0;
    public static final int RES_y8=4;
    public static final int RES_y9=56;
    public static final int RES_z0=11;
    public static final int RES_z1=33;
    public static final int RES_z3=20;
    public static final int RES_z5=14;
    public static final int RES_z7=1;
    public static final int RES_z8=5;
    /**
     * The last index constant sits just above the arrays. Every field above here is a constant
     * inlined into readers, while every field below is an object or value made when the class is
     * initialized.
     */
    public static final int RES_z9=57;

    /**
     * The arrays are static final, but only the reference is fixed, not the contents. Each reader
     * gets the same array object, so writing into an element would change it for all readers.
     * Treat the contents as read-only. RES_ARR_a has 29 entries in ascending order, so its valid
     * slots are 0 to 28.
     */
    public static final int RES_ARR_a[]=new int[]{2130968653,2130968660,2130968661,2130968908,2130968909,2130968910,2130968911,2130968912,2130968913,2130968954,2130968973,2130968974,2130969009,2130969146,2130969154,2130969160,2130969161,2130969165,2130969184,2130969208,2130969344,2130969500,2130969550,2130969557,2130969558,2130969752,2130969756,2130969892,2130969906};
    /**
     * A one-entry array accepts only index 0. RES_ARR_b and RES_ARR_c each hold a single id, and
     * any constant other than 0 paired with them throws ArrayIndexOutOfBoundsException.
     */
    public static final int RES_ARR_b[]=new int[]{16842931};
    public static final int RES_ARR_c[]=new int[]{16843071};
    /**
     * An empty array has length 0. A loop over it runs no times, and any index, even 0, throws
     * ArrayIndexOutOfBoundsException, so no index constant can be paired with it.
     */
    public static final int RES_ARR_d[]=new int[]{};
    /**
     * 2130968653 and 2130968660 are also the first two entries of RES_ARR_a, at the same slots 0
     * and 1. Later shared ids drift: 2130969906 is slot 5 here but slot 28 there.
     */
    public static final int RES_ARR_e[]=new int[]{2130968653,2130968660,2130968823,2130969146,2130969756,2130969906};
    public static final int RES_ARR_f[]=new int[]{2130969041,2130969192};
    public static final int RES_ARR_g[]=new int[]{16842994,2130968737,2130968740,2130969333,2130969334,2130969496,2130969645,2130969653};
    /**
     * RES_ARR_r7 holds the same six ids in the same order, yet the two fields refer to different
     * array objects. So == between them is false while java.util.Arrays.equals is true.
     */
    public static final int RES_ARR_h[]=new int[]{16843036,16843156,16843157,16843158,16843532,16843533};
    public static final int RES_ARR_i[]=new int[]{16842960,16843161};
    public static final int RES_ARR_j[]=new int[]{16843161,16843849,16843850,16843851};
    /**
     * 2130969009 sits at slot 3 here, slot 12 in RES_ARR_a and slot 0 in RES_ARR_c2. The slot of
     * one id therefore cannot be reused across arrays.
     */
    public static final int RES_ARR_k[]=new int[]{16842964,16843919,16844096,2130969009,2130969042,2130969322,2130969323,2130969324,2130969713};
    public static final int RES_ARR_u[]=new int[]{2130969704,2130969705,2130969709,2130969710};
    public static final int RES_ARR_v[]=new int[]{2130969317,2130969318,2130969319};
    /**
     * This second empty array is a different object from RES_ARR_d even though both have length 0.
     */
    public static final int RES_ARR_z[]=new int[]{};
    public static final int RES_ARR_A[]=new int[]{16843033,2130969691,2130969889,2130969890};
    public static final int RES_ARR_B[]=new int[]{16843074,2130969883,2130969884,2130969885};
    public static final int RES_ARR_C[]=new int[]{16842804,16843117,16843118,16843119,16843120,16843666,16843667};
    public static final int RES_ARR_D[]=new int[]{16842804,2130968646,2130968647,2130968648,2130968649,2130968650,2130968989,2130968990,2130968991,2130968992,2130968994,2130968995,2130968996,2130968997,2130969013,2130969074,2130969112,2130969121,2130969237,2130969326,2130969798,2130969853};
    /**
     * This is the longest array in the class, with entries in ascending order. It can take indices
     * well above 73, so the large constants fit here as well as in the other long arrays.
     */
    public static final int RES_ARR_E[]=new int[]{16842839,16842926,2130968578,2130968579,2130968580,2130968581,2130968582,2130968583,2130968584,2130968585,2130968586,2130968587,2130968588,2130968589,2130968590,2130968592,2130968593,2130968594,2130968595,2130968596,2130968597,2130968598,2130968599,2130968600,2130968601,2130968602,2130968603,2130968604,2130968605,2130968606,2130968607,2130968608,2130968609,2130968610,2130968615,2130968621,2130968622,2130968623,2130968624,2130968644,2130968710,2130968729,2130968730,2130968731,2130968732,2130968733,2130968742,2130968743,2130968770,2130968781,2130968836,2130968837,2130968838,2130968840,2130968841,2130968842,2130968843,2130968868,2130968870,2130968892,2130968923,2130968970,2130968971,2130968972,2130968979,2130968984,2130969002,2130969003,2130969006,2130969007,2130969008,2130969160,2130969178,2130969329,2130969330,2130969331,2130969332,2130969335,2130969336,2130969337,2130969338,2130969339,2130969340,2130969341,2130969342,2130969343,2130969527,2130969528,2130969529,2130969549,2130969551,2130969565,2130969567,2130969568,2130969569,2130969594,2130969595,2130969596,2130969597,2130969664,2130969665,2130969763,2130969821,2130969823,2130969824,2130969825,2130969827,2130969828,2130969829,2130969830,2130969841,2130969842,2130969909,2130969910,2130969912,2130969913,2130969951,2130969965,2130969966,2130969967,2130969968,2130969969,2130969970,2130969971,2130969972,2130969973,2130969974};
    public static final int RES_ARR_F[]=new int[]{2130968642,2130968654,2130968664,2130968665,2130968666,2130968667,2130968668,2130968670,2130968671,2130968672,2130968673,2130968674,2130968675,2130968676,2130968677,2130968678,2130968679,2130968680,2130969162,2130969163,2130969236,2130969426,2130969431,2130969506,2130969508,2130969949,2130969950};
    public static final int RES_ARR_h0[]=new int[]{16843065,2130969151,2130969185,2130969191,2130969440,2130969634,2130969636,2130969921,2130969924,2130969931};
    /**
     * 2130969009 appears again here at slot 2. Its slot differs in each array that contains it.
     */
    public static final int RES_ARR_i0[]=new int[]{2130968620,2130968662,2130969009,2130969060,2130969061,2130969062,2130969063,2130969064,2130969065,2130969066,2130969155,2130969436,2130969499,2130969519,2130969521,2130969522,2130969579};
    public static final int RES_ARR_j0[]=new int[]{16843072,2130968898,2130969202,2130969601,2130969609};
    /**
     * 2130969601 and 2130969609 appear next to each other in this array and in many others below.
     * The slot of the pair differs in each.
     */
    public static final int RES_ARR_n0[]=new int[]{16843039,16843040,16843840,2130968662,2130968696,2130968697,2130968698,2130968699,2130968700,2130968702,2130968703,2130968704,2130968705,2130969128,2130969373,2130969374,2130969375,2130969519,2130969521,2130969522,2130969526,2130969601,2130969609,2130969633};
    public static final int RES_ARR_L0[]=new int[]{2130968627};
    public static final int RES_ARR_M0[]=new int[]{2130969564,2130969632};
    public static final int RES_ARR_N0[]=new int[]{16843071,16843072,2130968746,2130968747,2130968748,2130968750,2130968751,2130968752,2130968914,2130968915,2130968917,2130968918,2130968920};
    public static final int RES_ARR_P0[]=new int[]{2130968754,2130968755,2130968756,2130968757,2130968758,2130968759,2130968760,2130968761,2130968762,2130968763,2130968764};
    public static final int RES_ARR_R0[]=new int[]{16843016,2130968767,2130968768,2130968769};
    /**
     * Ascending order holds here too: the seven smaller ids come first, then the larger ones in
     * increasing order.
     */
    public static final int RES_ARR_S0[]=new int[]{16842804,16842901,16842904,16842923,16843039,16843087,16843237,2130968773,2130968774,2130968778,2130968779,2130968782,2130968783,2130968784,2130968786,2130968787,2130968788,2130968789,2130968790,2130968791,2130968792,2130968797,2130968798,2130968799,2130968801,2130968816,2130968817,2130968818,2130968819,2130968820,2130968821,2130968822,2130969030,2130969152,2130969166,2130969170,2130969581,2130969601,2130969609,2130969642,2130969843,2130969858};
    public static final int RES_ARR_H1[]=new int[]{2130968772,2130968793,2130968794,2130968795,2130969598,2130969654,2130969655};
    public static final int RES_ARR_I1[]=new int[]{2130969186,2130969188,2130969190};
    public static final int RES_ARR_J1[]=new int[]{2130968812,2130968815};
    public static final int RES_ARR_M1[]=new int[]{2130968813,2130969404,2130969599};
    public static final int RES_ARR_Q1[]=new int[]{2130968827,2130968828,2130968829,2130968921,2130969044,2130969045,2130969046,2130969047,2130969048,2130969049,2130969050,2130969051,2130969059,2130969123,2130969430,2130969588,2130969590,2130969714,2130969892,2130969894,2130969895,2130969902,2130969905,2130969908};
    public static final int RES_ARR_R1[]=new int[]{2130969247,2130969248};
    public static final int RES_ARR_S1[]=new int[]{16843173,16843551,16844359,2130968628,2130969232};
    public static final int RES_ARR_T1[]=new int[]{16843015,2130968734,2130968744,2130968745};
    /**
     * RES_ARR_U1, RES_ARR_V1 and RES_ARR_X1 share long stretches of ids but not their slots.
     * 16843071 is slot 11 in RES_ARR_U1 and RES_ARR_X1 but slot 16 in RES_ARR_V1, because
     * RES_ARR_V1 places five extra ids before it.
     */
    public static final int RES_ARR_U1[]=new int[]{16842948,16842960,16842972,16842996,16842997,16842999,16843000,16843001,16843002,16843039,16843040,16843071,16843072,16843551,16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843701,16843702,16843770,16843840,2130968631,2130968634,2130968691,2130968692,2130968693,2130968766,2130968903,2130968904,2130968988,2130969092,2130969093,2130969094,2130969095,2130969096,2130969097,2130969098,2130969099,2130969100,2130969101,2130969102,2130969103,2130969104,2130969106,2130969107,2130969108,2130969109,2130969110,2130969142,2130969249,2130969250,2130969251,2130969252,2130969253,2130969254,2130969255,2130969256,2130969257,2130969258,2130969259,2130969260,2130969261,2130969262,2130969263,2130969264,2130969265,2130969266,2130969267,2130969268,2130969269,2130969270,2130969271,2130969272,2130969273,2130969274,2130969275,2130969276,2130969277,2130969278,2130969279,2130969280,2130969281,2130969282,2130969283,2130969284,2130969285,2130969286,2130969287,2130969288,2130969289,2130969290,2130969291,2130969292,2130969293,2130969294,2130969296,2130969297,2130969301,2130969302,2130969303,2130969304,2130969305,2130969306,2130969307,2130969310,2130969321,2130969490,2130969491,2130969535,2130969542,2130969547,2130969559,2130969560,2130969561,2130969934,2130969936,2130969938,2130969956};
    public static final int RES_ARR_V1[]=new int[]{16842948,16842965,16842966,16842967,16842968,16842969,16842972,16842996,16842997,16842998,16842999,16843000,16843001,16843002,16843039,16843040,16843071,16843072,16843699,16843700,16843701,16843702,16843840,16844091,16844092,2130968691,2130968692,2130968693,2130968766,2130968805,2130968806,2130968807,2130968808,2130968809,2130968900,2130968903,2130968904,2130969092,2130969093,2130969094,2130969095,2130969096,2130969097,2130969098,2130969099,2130969100,2130969101,2130969102,2130969103,2130969104,2130969106,2130969107,2130969108,2130969109,2130969110,2130969142,2130969240,2130969249,2130969250,2130969251,2130969252,2130969253,2130969254,2130969255,2130969256,2130969257,2130969258,2130969259,2130969260,2130969261,2130969262,2130969263,2130969264,2130969265,2130969266,2130969267,2130969268,2130969269,2130969270,2130969271,2130969272,2130969273,2130969274,2130969275,2130969276,2130969277,2130969278,2130969279,2130969280,2130969281,2130969282,2130969283,2130969284,2130969285,2130969286,2130969287,2130969288,2130969289,2130969290,2130969291,2130969292,2130969293,2130969294,2130969296,2130969297,2130969301,2130969302,2130969303,2130969304,2130969305,2130969306,2130969307,2130969310,2130969315,2130969321};
    public static final int RES_ARR_W1[]=new int[]{2130968906,2130969546};
    public static final int RES_ARR_X1[]=new int[]{16842948,16842960,16842972,16842996,16842997,16842999,16843000,16843001,16843002,16843039,16843040,16843071,16843072,16843189,16843190,16843551,16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843701,16843702,16843770,16843840,2130968631,2130968634,2130968691,2130968692,2130968693,2130968766,2130968899,2130968903,2130968904,2130968969,2130968988,2130969092,2130969093,2130969094,2130969095,2130969096,2130969097,2130969098,2130969099,2130969100,2130969101,2130969102,2130969103,2130969104,2130969106,2130969107,2130969108,2130969109,2130969110,2130969142,2130969249,2130969250,2130969251,2130969252,2130969253,2130969254,2130969255,2130969256,2130969257,2130969258,2130969259,2130969260,2130969261,2130969262,2130969263,2130969264,2130969265,2130969266,2130969268,2130969269,2130969270,2130969271,2130969272,2130969273,2130969274,2130969275,2130969276,2130969277,2130969278,2130969279,2130969280,2130969281,2130969282,2130969283,2130969284,2130969285,2130969286,2130969287,2130969288,2130969289,2130969291,2130969292,2130969293,2130969294,2130969296,2130969297,2130969301,2130969302,2130969303,2130969304,2130969305,2130969306,2130969307,2130969310,2130969321,2130969490,2130969491,2130969535,2130969542,2130969547,2130969561,2130969702,2130969936,2130969938};
    public static final int RES_ARR_Y1[]=new int[]{2130969231,2130969712};
    public static final int RES_ARR_Z1[]=new int[]{16842931,2130969244,2130969245,2130969246,2130969295,2130969308,2130969309};
    public static final int RES_ARR_a2[]=new int[]{2130968641,2130968948,2130968949,2130968950,2130968951,2130968952,2130968953,2130968955,2130968956,2130968957,2130969438};
    public static final int RES_ARR_b2[]=new int[]{2130968639,2130968640,2130968690,2130968835,2130968993,2130969127,2130969663,2130969864};
    /**
     * The single id here is at slot 0. In RES_ARR_d2, just below, the same id is at slot 1 because
     * 2130968826 comes first.
     */
    public static final int RES_ARR_c2[]=new int[]{2130969009};
    /**
     * If one id were inserted at the front, 2130969009 would move from slot 1 to slot 2. Any
     * constant used to read it would have to change with it.
     */
    public static final int RES_ARR_d2[]=new int[]{2130968826,2130969009,2130969052,2130969053,2130969152,2130969642,2130969646};
    public static final int RES_ARR_e2[]=new int[]{2130968694,2130968695};
    public static final int RES_ARR_h2[]=new int[]{16842766,2130968662,2130968663,2130968709,2130969009,2130969030,2130969067,2130969068,2130969152,2130969164,2130969428,2130969556,2130969581,2130969601,2130969609,2130969642,2130969945};
    /**
     * This one-entry array equals the first entry of RES_ARR_e2. Reading index 1 here throws,
     * while in RES_ARR_e2 it returns 2130968695.
     */
    public static final int RES_ARR_x2[]=new int[]{2130968694};
    public static final int RES_ARR_z2[]=new int[]{2130969219,2130969327};
    public static final int RES_ARR_A2[]=new int[]{2130969113,2130969114,2130969115,2130969116,2130969117,2130969118,2130969119};
    public static final int RES_ARR_B2[]=new int[]{16844082,16844083,16844095,16844143,16844144,2130969111,2130969120,2130969121,2130969122,2130969943};
    public static final int RES_ARR_C2[]=new int[]{16843017,16843264,2130969125};
    /**
     * RES_ARR_H2 is this array without 16842960. So 16842961 is slot 2 here and slot 1 there, and
     * the two arrays need different index constants for the same id.
     */
    public static final int RES_ARR_G2[]=new int[]{16842755,16842960,16842961};
    public static final int RES_ARR_H2[]=new int[]{16842755,16842961};
    public static final int RES_ARR_I2[]=new int[]{16843165,16843166,16843169,16843170,16843171,16843172,16843265,16843275,16844048,16844049,16844050,16844051};
    public static final int RES_ARR_J2[]=new int[]{16843173,16844052};
    public static final int RES_ARR_K2[]=new int[]{2130968630,2130968706,2130968728,2130968922,2130968943,2130969179,2130969180,2130969181,2130969182,2130969517,2130969583,2130969584,2130969585,2130969958};
    public static final int RES_ARR_L2[]=new int[]{2130969373,2130969374,2130969375,2130969519,2130969521,2130969522,2130969524,2130969526};
    public static final int RES_ARR_M2[]=new int[]{16843551,16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,16843840,2130968947,2130969126,2130969490,2130969492,2130969934,2130969936,2130969938};
    public static final int RES_ARR_N2[]=new int[]{16843551,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,16843840,2130968947,2130969126,2130969490,2130969492,2130969936,2130969938,2130969960,2130969961,2130969962,2130969963,2130969964};
    public static final int RES_ARR_O2[]=new int[]{2130968947,2130968988,2130969126,2130969229,2130969492,2130969535,2130969537,2130969538,2130969539,2130969540,2130969656,2130969936};
    public static final int RES_ARR_P2[]=new int[]{16843551,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,16843840,2130968947,2130969126,2130969490,2130969492,2130969936,2130969938,2130969959,2130969960,2130969961,2130969962,2130969963};
    public static final int RES_ARR_Q2[]=new int[]{2130969126,2130969492,2130969493,2130969494,2130969509,2130969511,2130969512,2130969940,2130969941,2130969942,2130969953,2130969954,2130969955};
    /**
     * This array has 76 entries, so it accepts every index constant in the class, up to 73.
     */
    public static final int RES_ARR_R2[]=new int[]{16842948,16842996,16842997,16842999,16843000,16843001,16843002,16843701,16843702,2130968691,2130968692,2130968693,2130968766,2130968903,2130968904,2130969142,2130969249,2130969250,2130969251,2130969252,2130969253,2130969254,2130969255,2130969256,2130969257,2130969258,2130969259,2130969260,2130969261,2130969262,2130969263,2130969264,2130969265,2130969266,2130969267,2130969268,2130969269,2130969270,2130969271,2130969272,2130969273,2130969274,2130969275,2130969276,2130969277,2130969278,2130969279,2130969280,2130969281,2130969282,2130969284,2130969285,2130969286,2130969287,2130969288,2130969289,2130969290,2130969291,2130969292,2130969293,2130969294,2130969296,2130969297,2130969301,2130969302,2130969303,2130969304,2130969305,2130969306,2130969307,2130969310,2130969321,2130969427,2130969433,2130969439,2130969443};
    public static final int RES_ARR_S2[]=new int[]{16842927,16842948,16843046,16843047,16843048,2130968974,2130968982,2130969434,2130969640};
    public static final int RES_ARR_T2[]=new int[]{16842931,16842996,16842997,16843137};
    public static final int RES_ARR_U2[]=new int[]{2130969183,2130969187,2130969930};
    public static final int RES_ARR_V2[]=new int[]{16843436,16843437};
    public static final int RES_ARR_W2[]=new int[]{2130968655,2130968656,2130968657,2130968658,2130968662};
    public static final int RES_ARR_X2[]=new int[]{2130969376,2130969377,2130969378,2130969379,2130969380,2130969381};
    public static final int RES_ARR_Y2[]=new int[]{16843296,16843916,2130969001,2130969649,2130969650,2130969651,2130969652};
    public static final int RES_ARR_g3[]=new int[]{16842964,16843191,16843192,16843193,16843194,16843237,2130968662,2130968663,2130968931,2130969009,2130969165,2130969167,2130969168,2130969169,2130969171,2130969172,2130969581,2130969601,2130969609,2130969744,2130969745,2130969907};
    public static final int RES_ARR_B3[]=new int[]{16842766,2130968771,2130969598,2130969655};
    public static final int RES_ARR_G3[]=new int[]{16843277,2130968662,2130968958,2130968959,2130968960,2130968961,2130969505,2130969566,2130969975,2130969976,2130969977};
    public static final int RES_ARR_Q3[]=new int[]{16843191,16843192,16843193,16843194,2130969200,2130969212,2130969213,2130969220,2130969221,2130969226};
    public static final int RES_ARR_b4[]=new int[]{16843237,2130968749,2130968773,2130968775,2130968776,2130968777,2130968778,2130969581,2130969601,2130969609,2130969706,2130969744,2130969745};
    public static final int RES_ARR_m4[]=new int[]{16843015,2130968734,2130968736,2130968738,2130968739,2130968744,2130968765,2130968780,2130969031,2130969038,2130969947};
    public static final int RES_ARR_x4[]=new int[]{2130969707,2130969708};
    public static final int RES_ARR_y4[]=new int[]{2130968975,2130968980,2130968981,2130968983,2130969238};
    public static final int RES_ARR_z4[]=new int[]{2130968744,2130969947};
    /**
     * The two ids that recur as a pair elsewhere are this whole array, at slots 0 and 1.
     */
    public static final int RES_ARR_C4[]=new int[]{2130969601,2130969609};
    public static final int RES_ARR_F4[]=new int[]{2130969868,2130969869,2130969870,2130969871,2130969925,2130969926,2130969927};
    public static final int RES_ARR_G4[]=new int[]{16843958,16844159,2130969326};
    public static final int RES_ARR_K4[]=new int[]{16842804,16844159,2130969326};
    public static final int RES_ARR_O4[]=new int[]{2130968662,2130968814,2130969230};
    public static final int RES_ARR_P4[]=new int[]{2130969345,2130969347,2130969499,2130969753,2130969893};
    public static final int RES_ARR_V4[]=new int[]{16842766,16842960,16843156,16843230,16843231,16843232};
    public static final int RES_ARR_W4[]=new int[]{16842754,16842766,16842960,16843014,16843156,16843230,16843231,16843233,16843234,16843235,16843236,16843237,16843375,2130968591,2130968611,2130968613,2130968629,2130968907,2130969171,2130969172,2130969507,2130969635,2130969915};
    public static final int RES_ARR_X4[]=new int[]{16842926,16843052,16843053,16843054,16843055,16843056,16843057,2130969555,2130969746};
    public static final int RES_ARR_Y4[]=new int[]{2130969444,2130969445,2130969446,2130969447,2130969448,2130969449};
    public static final int RES_ARR_Z4[]=new int[]{2130968631,2130968634,2130968988,2130969489,2130969491,2130969535,2130969559,2130969560,2130969561,2130969936};
    public static final int RES_ARR_a5[]=new int[]{2130969510,2130969513};
    public static final int RES_ARR_b5[]=new int[]{2130968637,2130968944,2130969240,2130969450,2130969490,2130969643};
    public static final int RES_ARR_c5[]=new int[]{2130968962,2130969241};
    public static final int RES_ARR_d5[]=new int[]{2130969795,2130969796,2130969797};
    public static final int RES_ARR_e5[]=new int[]{16843093,16843097,16843173,2130969372,2130969601};
    public static final int RES_ARR_k5[]=new int[]{2130968614,2130968662,2130969009,2130969198,2130969199,2130969204,2130969205,2130969209,2130969210,2130969211,2130969223,2130969224,2130969225,2130969226,2130969235,2130969435};
    public static final int RES_ARR_B5[]=new int[]{2130969145,2130969207,2130969437,2130969519,2130969524,2130969526,2130969601,2130969609};
    public static final int RES_ARR_C5[]=new int[]{16842931,16842964,16842973,16843039,2130968712,2130968980,2130968981,2130968999,2130969009,2130969145,2130969199,2130969201,2130969203,2130969204,2130969205,2130969206,2130969211,2130969212,2130969213,2130969214,2130969215,2130969216,2130969217,2130969218,2130969222,2130969224,2130969226,2130969227,2130969435,2130969601,2130969609,2130969747,2130969748,2130969749,2130969750,2130969916};
    public static final int RES_ARR_k6[]=new int[]{2130968811,2130969794};
    public static final int RES_ARR_l6[]=new int[]{2130968643,2130968985,2130968986,2130968987,2130969325,2130969423,2130969432,2130969495,2130969503,2130969515,2130969582,2130969667,2130969668,2130969669,2130969670,2130969671,2130969917,2130969918,2130969919};
    public static final int RES_ARR_m6[]=new int[]{16843126,16843465,2130969516};
    public static final int RES_ARR_n6[]=new int[]{2130969703};
    public static final int RES_ARR_o6[]=new int[]{16842972,16843551,2130969283,2130969490,2130969956};
    public static final int RES_ARR_p6[]=new int[]{2130969404};
    public static final int RES_ARR_r6[]=new int[]{2130969441,2130969948};
    public static final int RES_ARR_s6[]=new int[]{2130969518,2130969525};
    public static final int RES_ARR_t6[]=new int[]{16842948,16842987,16842993,2130969069,2130969070,2130969071,2130969072,2130969073,2130969242,2130969580,2130969662,2130969692};
    public static final int RES_ARR_v6[]=new int[]{2130969193};
    public static final int RES_ARR_x6[]=new int[]{2130968701};
    public static final int RES_ARR_z6[]=new int[]{16842804,16843087,16843088,2130968662,2130968963,2130968965,2130969009,2130969124,2130969153,2130969499,2130969744,2130969745,2130969891};
    public static final int RES_ARR_A6[]=new int[]{16842804,16842970,16843039,16843087,16843088,16843296,16843364,2130968632,2130968633,2130968645,2130968652,2130968662,2130968816,2130968897,2130968964,2130969130,2130969145,2130969153,2130969173,2130969239,2130969562,2130969563,2130969591,2130969592,2130969593,2130969751,2130969760,2130969946,2130969957};
    public static final int RES_ARR_B6[]=new int[]{2130968926,2130968927,2130968928,2130968929,2130968930,2130968932,2130968933,2130968934,2130968935,2130968936};
    public static final int RES_ARR_M6[]=new int[]{2130968914,2130968915,2130968916,2130968917,2130968918,2130968919,2130968920,2130969601,2130969609,2130969744,2130969745};
    public static final int RES_ARR_W6[]=new int[]{16843039,16843040,16843840,2130968662,2130968696,2130968925,2130969601,2130969609};
    public static final int RES_ARR_c7[]=new int[]{16842766,16842788,16843078,16843486,16843487,2130969143,2130969144,2130969233,2130969234,2130969442,2130969865,2130969866,2130969867,2130969872,2130969873,2130969874,2130969878,2130969879,2130969880,2130969881,2130969882,2130969886,2130969887,2130969888,2130969921,2130969922,2130969923,2130969928,2130969929,2130969930};
    public static final int RES_ARR_d7[]=new int[]{2130969659,2130969660,2130969661};
    public static final int RES_ARR_e7[]=new int[]{16843039,2130968612,2130968635,2130968659,2130968662,2130968663,2130969009,2130969424,2130969601,2130969609};
    public static final int RES_ARR_p7[]=new int[]{16842930,16843126,16843131,16843362,2130969550};
    public static final int RES_ARR_q7[]=new int[]{16842960,2130968905};
    public static final int RES_ARR_r7[]=new int[]{16843036,16843156,16843157,16843158,16843532,16843533};
    /**
     * This one-entry array repeats an id that is slot 1 of RES_ARR_i and slot 0 of RES_ARR_j.
     */
    public static final int RES_ARR_s7[]=new int[]{16843161};
    public static final int RES_ARR_t7[]=new int[]{2130968966};
    public static final int RES_ARR_u7[]=new int[]{16843044,16843045,16843074,2130969644,2130969666,2130969761,2130969762,2130969764,2130969875,2130969876,2130969877,2130969920,2130969932,2130969933};
    public static final int RES_ARR_v7[]=new int[]{2130969947};
    public static final int RES_ARR_x7[]=new int[]{16842754,16842994,16843087};
    public static final int RES_ARR_B7[]=new int[]{2130969765,2130969766,2130969767,2130969768,2130969769,2130969770,2130969771,2130969772,2130969773,2130969774,2130969775,2130969776,2130969777,2130969778,2130969779,2130969780,2130969781,2130969782,2130969783,2130969784,2130969785,2130969786,2130969788,2130969789,2130969791,2130969792,2130969793};
    public static final int RES_ARR_d8[]=new int[]{16842901,16842902,16842903,16842904,16842906,16842907,16843105,16843106,16843107,16843108,16843692,16844165,2130969112,2130969121,2130969798,2130969853};
    public static final int RES_ARR_r8[]=new int[]{2130969848};
    /**
     * This array has exactly 74 entries: seven smaller ids, then 67 larger ones in ascending
     * order. Its last slot is 73, the highest index constant in the class.
     */
    public static final int RES_ARR_t8[]=new int[]{16842766,16842906,16843039,16843071,16843088,16843095,16843098,2130968717,2130968718,2130968719,2130968720,2130968721,2130968722,2130968723,2130968724,2130968725,2130968726,2130968727,2130968937,2130968938,2130968939,2130968940,2130968941,2130968942,2130968945,2130968946,2130969020,2130969021,2130969022,2130969023,2130969024,2130969025,2130969026,2130969027,2130969032,2130969033,2130969034,2130969035,2130969036,2130969037,2130969039,2130969040,2130969043,2130969147,2130969148,2130969149,2130969150,2130969156,2130969157,2130969158,2130969159,2130969530,2130969531,2130969532,2130969533,2130969534,2130969543,2130969544,2130969545,2130969552,2130969553,2130969554,2130969601,2130969609,2130969694,2130969695,2130969696,2130969697,2130969698,2130969699,2130969700,2130969757,2130969758,2130969759};
    public static final int RES_ARR_O9[]=new int[]{16842804,2130969028,2130969029};
    public static final int RES_ARR_S9[]=new int[]{16842927,16843072,2130968735,2130968824,2130968825,2130968908,2130968909,2130968910,2130968911,2130968912,2130968913,2130969344,2130969346,2130969425,2130969435,2130969497,2130969498,2130969550,2130969752,2130969754,2130969755,2130969892,2130969896,2130969897,2130969898,2130969899,2130969900,2130969901,2130969903,2130969904};
    public static final int RES_ARR_T9[]=new int[]{16842804,16842904,16842965,16842998,16843071,16843072,16843087,2130968662,2130969641};
    public static final int RES_ARR_U9[]=new int[]{16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,16843840,2130969934};
    public static final int RES_ARR_V9[]=new int[]{16842960,2130968651,2130968901,2130968902,2130969004,2130969241,2130969487,2130969535,2130969693,2130969935,2130969937};
    public static final int RES_ARR_W9[]=new int[]{2130968905,2130969575,2130969576,2130969577,2130969578};
    public static final int RES_ARR_X9[]=new int[]{16842752,16842970,2130969520,2130969523,2130969863};
    public static final int RES_ARR_Y9[]=new int[]{16842964,2130968662,2130968663};
    public static final int RES_ARR_Z9[]=new int[]{16842948};
    /**
     * All the arrays are built in the order they appear when the class is first initialized,
     * before the static block below runs.
     */
    public static final int RES_ARR_aa[]=new int[]{16842960,16842994,16842995};

    /**
     * resourceId is a blank static final: it has no initializer and gets its value in the static
     * block. Unlike the int constants above, it is not inlined into other classes. Each read goes
     * through this class at run time, and the first read triggers initialization, which also
     * builds every array above.
     */
    public static final int resourceId;

    static {
        // Java requires a blank static final to be assigned exactly once by the end of static
        // initialization. Deleting this assignment or adding a second one is a compile error.
        resourceId = 2131099853;
    }
}
