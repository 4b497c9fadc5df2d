/*
 * Holds fixed integer id arrays, ATTRS_1 to ATTRS_143, and int constants that name single
 * positions inside some of those arrays, so a caller reads one entry as ATTRS_n[ATTRS_n_INDEX_k].
 * Each index constant equals the k in its own name and is meaningful only against the array with
 * the same n, because the same id often sits at different positions in different arrays. Nothing
 * is computed: every field is assigned once, when the class is initialized, and is read
 * statically. The index constants are compile-time constants that callers compile in directly,
 * while each array field is one shared object read at run time.
 */
package app.ui.style;

/**
 * Styleable attribute id arrays together with the positions of single attributes inside them.
 * Each ATTRS_n_INDEX_k constant is the position k within the array ATTRS_n.
 */
public abstract class StyleableAttrs {
    /**
     * Positions 1 to 8 of ATTRS_21, which has 9 entries, so ATTRS_21_INDEX_8 reaches the last one:
     * ATTRS_21[ATTRS_21_INDEX_8] is 2130969859. Position 0, holding 16843065, has no constant here
     * but still occupies a slot, so taking it out of the array would move every named entry down
     * by one and each constant would then point at its neighbour.
     */
    public static final int ATTRS_21_INDEX_1 = 1;
    public static final int ATTRS_21_INDEX_2 = 2;
    public static final int ATTRS_21_INDEX_3 = 3;
    public static final int ATTRS_21_INDEX_4 = 4;
    public static final int ATTRS_21_INDEX_5 = 5;
    public static final int ATTRS_21_INDEX_6 = 6;
    public static final int ATTRS_21_INDEX_7 = 7;
    public static final int ATTRS_21_INDEX_8 = 8;
    /**
     * Names positions in ATTRS_24, a 24-entry array, so valid indices run from 0 to 23. For
     * example ATTRS_24[ATTRS_24_INDEX_3] is 2130968658, the first entry after the three smaller
     * ids 16843039, 16843040 and 16843840 at positions 0 to 2.
     */
    public static final int ATTRS_24_INDEX_0 = 0;
    public static final int ATTRS_24_INDEX_1 = 1;
    public static final int ATTRS_24_INDEX_2 = 2;
    public static final int ATTRS_24_INDEX_3 = 3;
    public static final int ATTRS_24_INDEX_4 = 4;
    public static final int ATTRS_24_INDEX_5 = 5;
    public static final int ATTRS_24_INDEX_6 = 6;
    public static final int ATTRS_24_INDEX_7 = 7;
    public static final int ATTRS_24_INDEX_8 = 8;
    public static final int ATTRS_24_INDEX_9 = 9;
    public static final int ATTRS_24_INDEX_10 = 10;
    public static final int ATTRS_24_INDEX_11 = 11;
    public static final int ATTRS_24_INDEX_12 = 12;
    public static final int ATTRS_24_INDEX_13 = 13;
    public static final int ATTRS_24_INDEX_14 = 14;
    public static final int ATTRS_24_INDEX_15 = 15;
    public static final int ATTRS_24_INDEX_16 = 16;
    public static final int ATTRS_24_INDEX_17 = 17;
    public static final int ATTRS_24_INDEX_18 = 18;
    public static final int ATTRS_24_INDEX_19 = 19;
    public static final int ATTRS_24_INDEX_20 = 20;
    public static final int ATTRS_24_INDEX_21 = 21;
    /**
     * Position 22 of ATTRS_24, which holds 2130969615, has no constant, so the run jumps from 21
     * to 23: ATTRS_24_INDEX_21 selects 2130969607 and ATTRS_24_INDEX_23 selects 2130969619, the
     * final entry.
     */
    public static final int ATTRS_24_INDEX_23 = 23;
    /**
     * The only named slot in ATTRS_27, a 13-entry array: ATTRS_27[3] is 2130968743. ATTRS_3 holds
     * 16843071, the same id as ATTRS_27[0], which shows that a shared id never implies a shared
     * position.
     */
    public static final int ATTRS_27_INDEX_3 = 3;
    /**
     * The only named slot in ATTRS_28, an 11-entry array whose entry at position 0 is 2130968750.
     */
    public static final int ATTRS_28_INDEX_0 = 0;
    /**
     * Names positions in ATTRS_30, a 42-entry array with indices 0 to 41 and entries in ascending
     * order. Position 2 (16842904) has no constant, so ATTRS_30_INDEX_1 selects 16842901 and the
     * next name, ATTRS_30_INDEX_3, selects 16842923.
     */
    public static final int ATTRS_30_INDEX_0 = 0;
    public static final int ATTRS_30_INDEX_1 = 1;
    public static final int ATTRS_30_INDEX_3 = 3;
    public static final int ATTRS_30_INDEX_4 = 4;
    public static final int ATTRS_30_INDEX_5 = 5;
    public static final int ATTRS_30_INDEX_6 = 6;
    public static final int ATTRS_30_INDEX_7 = 7;
    public static final int ATTRS_30_INDEX_8 = 8;
    public static final int ATTRS_30_INDEX_9 = 9;
    public static final int ATTRS_30_INDEX_10 = 10;
    public static final int ATTRS_30_INDEX_11 = 11;
    public static final int ATTRS_30_INDEX_12 = 12;
    public static final int ATTRS_30_INDEX_13 = 13;
    public static final int ATTRS_30_INDEX_14 = 14;
    public static final int ATTRS_30_INDEX_15 = 15;
    public static final int ATTRS_30_INDEX_16 = 16;
    public static final int ATTRS_30_INDEX_17 = 17;
    public static final int ATTRS_30_INDEX_18 = 18;
    public static final int ATTRS_30_INDEX_19 = 19;
    public static final int ATTRS_30_INDEX_20 = 20;
    public static final int ATTRS_30_INDEX_21 = 21;
    public static final int ATTRS_30_INDEX_22 = 22;
    public static final int ATTRS_30_INDEX_23 = 23;
    public static final int ATTRS_30_INDEX_24 = 24;
    public static final int ATTRS_30_INDEX_25 = 25;
    public static final int ATTRS_30_INDEX_26 = 26;
    public static final int ATTRS_30_INDEX_27 = 27;
    public static final int ATTRS_30_INDEX_28 = 28;
    public static final int ATTRS_30_INDEX_29 = 29;
    public static final int ATTRS_30_INDEX_30 = 30;
    public static final int ATTRS_30_INDEX_31 = 31;
    public static final int ATTRS_30_INDEX_32 = 32;
    public static final int ATTRS_30_INDEX_33 = 33;
    public static final int ATTRS_30_INDEX_34 = 34;
    public static final int ATTRS_30_INDEX_35 = 35;
    public static final int ATTRS_30_INDEX_36 = 36;
    public static final int ATTRS_30_INDEX_37 = 37;
    /**
     * Position 38 (2130969615) has no constant, so ATTRS_30_INDEX_37 selects 2130969607 and
     * ATTRS_30_INDEX_39 selects 2130969624; ATTRS_30_INDEX_41 reaches the last entry, 2130969791.
     */
    public static final int ATTRS_30_INDEX_39 = 39;
    public static final int ATTRS_30_INDEX_40 = 40;
    public static final int ATTRS_30_INDEX_41 = 41;
    /**
     * Every slot of the three-entry ATTRS_32 is named; ATTRS_32_INDEX_2 selects its last entry,
     * 2130969188.
     */
    public static final int ATTRS_32_INDEX_0 = 0;
    public static final int ATTRS_32_INDEX_1 = 1;
    public static final int ATTRS_32_INDEX_2 = 2;
    /**
     * Both slots of ATTRS_33 are named: 2130968809 at position 0 and 2130968812 at position 1.
     */
    public static final int ATTRS_33_INDEX_0 = 0;
    public static final int ATTRS_33_INDEX_1 = 1;
    /**
     * Every slot of the three-entry ATTRS_34 is named. ATTRS_34[1] is 2130969398, the same id that
     * ATTRS_108_INDEX_0 selects from the one-entry ATTRS_108, again at a different position.
     */
    public static final int ATTRS_34_INDEX_0 = 0;
    public static final int ATTRS_34_INDEX_1 = 1;
    public static final int ATTRS_34_INDEX_2 = 2;
    /**
     * Names slots of ATTRS_48, a 7-entry array. Position 1 (2130969021) has no constant, so the
     * names jump from ATTRS_48_INDEX_0, selecting 2130968823, to ATTRS_48_INDEX_2, selecting
     * 2130969059.
     */
    public static final int ATTRS_48_INDEX_0 = 0;
    public static final int ATTRS_48_INDEX_2 = 2;
    public static final int ATTRS_48_INDEX_3 = 3;
    public static final int ATTRS_48_INDEX_4 = 4;
    public static final int ATTRS_48_INDEX_5 = 5;
    public static final int ATTRS_48_INDEX_6 = 6;
    /**
     * Both slots of ATTRS_49 (2130968681, 2130968682) are named. ATTRS_51 holds only 2130968681,
     * so ATTRS_49_INDEX_0 and ATTRS_51_INDEX_0 both equal 0 and both select that id, each in its
     * own array.
     */
    public static final int ATTRS_49_INDEX_0 = 0;
    public static final int ATTRS_49_INDEX_1 = 1;
    /**
     * Names slots of ATTRS_50, a 17-entry array; ATTRS_50_INDEX_0 selects 16842766 and
     * ATTRS_50_INDEX_4 selects 2130969021.
     */
    public static final int ATTRS_50_INDEX_0 = 0;
    public static final int ATTRS_50_INDEX_1 = 1;
    public static final int ATTRS_50_INDEX_2 = 2;
    public static final int ATTRS_50_INDEX_3 = 3;
    public static final int ATTRS_50_INDEX_4 = 4;
    public static final int ATTRS_50_INDEX_5 = 5;
    public static final int ATTRS_50_INDEX_6 = 6;
    public static final int ATTRS_50_INDEX_7 = 7;
    public static final int ATTRS_50_INDEX_8 = 8;
    public static final int ATTRS_50_INDEX_9 = 9;
    public static final int ATTRS_50_INDEX_10 = 10;
    public static final int ATTRS_50_INDEX_11 = 11;
    public static final int ATTRS_50_INDEX_12 = 12;
    /**
     * Positions 13 and 14 of ATTRS_50 (2130969607, 2130969615) have no constants, so the names
     * continue at ATTRS_50_INDEX_15, selecting 2130969624, and end at ATTRS_50_INDEX_16, the last
     * entry, 2130969881.
     */
    public static final int ATTRS_50_INDEX_15 = 15;
    public static final int ATTRS_50_INDEX_16 = 16;
    /**
     * Names the single slot of ATTRS_51; any index other than 0 on that array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int ATTRS_51_INDEX_0 = 0;
    /**
     * Every slot of the three-entry ATTRS_55 is named; ATTRS_55_INDEX_2 selects 2130969135.
     */
    public static final int ATTRS_55_INDEX_0 = 0;
    public static final int ATTRS_55_INDEX_1 = 1;
    public static final int ATTRS_55_INDEX_2 = 2;
    /**
     * Every slot of the 7-entry ATTRS_74 is named, from 16843296 at position 0 to 2130969634 at
     * position 6.
     */
    public static final int ATTRS_74_INDEX_0 = 0;
    public static final int ATTRS_74_INDEX_1 = 1;
    public static final int ATTRS_74_INDEX_2 = 2;
    public static final int ATTRS_74_INDEX_3 = 3;
    public static final int ATTRS_74_INDEX_4 = 4;
    public static final int ATTRS_74_INDEX_5 = 5;
    public static final int ATTRS_74_INDEX_6 = 6;
    /**
     * Names slots of ATTRS_75, a 22-entry array; positions 1 to 4 hold four consecutive ids,
     * 16843191 to 16843194, and ATTRS_75_INDEX_6 selects 2130968658.
     */
    public static final int ATTRS_75_INDEX_0 = 0;
    public static final int ATTRS_75_INDEX_1 = 1;
    public static final int ATTRS_75_INDEX_2 = 2;
    public static final int ATTRS_75_INDEX_3 = 3;
    public static final int ATTRS_75_INDEX_4 = 4;
    public static final int ATTRS_75_INDEX_5 = 5;
    public static final int ATTRS_75_INDEX_6 = 6;
    public static final int ATTRS_75_INDEX_7 = 7;
    public static final int ATTRS_75_INDEX_8 = 8;
    public static final int ATTRS_75_INDEX_9 = 9;
    public static final int ATTRS_75_INDEX_10 = 10;
    public static final int ATTRS_75_INDEX_11 = 11;
    public static final int ATTRS_75_INDEX_12 = 12;
    public static final int ATTRS_75_INDEX_13 = 13;
    public static final int ATTRS_75_INDEX_14 = 14;
    public static final int ATTRS_75_INDEX_15 = 15;
    public static final int ATTRS_75_INDEX_16 = 16;
    /**
     * Positions 17 and 18 of ATTRS_75 (2130969607, 2130969615) have no constants;
     * ATTRS_75_INDEX_19 selects 2130969675 and ATTRS_75_INDEX_21 reaches the last entry,
     * 2130969837.
     */
    public static final int ATTRS_75_INDEX_19 = 19;
    public static final int ATTRS_75_INDEX_20 = 20;
    public static final int ATTRS_75_INDEX_21 = 21;
    /**
     * Every slot of the four-entry ATTRS_76 is named; ATTRS_76_INDEX_3 selects 2130969637.
     */
    public static final int ATTRS_76_INDEX_0 = 0;
    public static final int ATTRS_76_INDEX_1 = 1;
    public static final int ATTRS_76_INDEX_2 = 2;
    public static final int ATTRS_76_INDEX_3 = 3;
    /**
     * Names slots of ATTRS_77, an 11-entry array, beginning at 1 because position 0 (16843277) has
     * no constant; ATTRS_77_INDEX_1 selects 2130968658.
     */
    public static final int ATTRS_77_INDEX_1 = 1;
    public static final int ATTRS_77_INDEX_2 = 2;
    public static final int ATTRS_77_INDEX_3 = 3;
    public static final int ATTRS_77_INDEX_4 = 4;
    public static final int ATTRS_77_INDEX_5 = 5;
    /**
     * Position 6 of ATTRS_77 (2130969498) has no constant, so ATTRS_77_INDEX_5 selects 2130968974
     * and ATTRS_77_INDEX_7 selects 2130969560; ATTRS_77_INDEX_10 reaches the last entry,
     * 2130969915.
     */
    public static final int ATTRS_77_INDEX_7 = 7;
    public static final int ATTRS_77_INDEX_8 = 8;
    public static final int ATTRS_77_INDEX_9 = 9;
    public static final int ATTRS_77_INDEX_10 = 10;
    /**
     * Every slot of the 10-entry ATTRS_78 is named; positions 0 to 3 hold 16843191 to 16843194,
     * the same four ids that sit at positions 1 to 4 of ATTRS_75, so ATTRS_78_INDEX_0 and
     * ATTRS_75_INDEX_1 select the same id from different arrays.
     */
    public static final int ATTRS_78_INDEX_0 = 0;
    public static final int ATTRS_78_INDEX_1 = 1;
    public static final int ATTRS_78_INDEX_2 = 2;
    public static final int ATTRS_78_INDEX_3 = 3;
    public static final int ATTRS_78_INDEX_4 = 4;
    public static final int ATTRS_78_INDEX_5 = 5;
    public static final int ATTRS_78_INDEX_6 = 6;
    public static final int ATTRS_78_INDEX_7 = 7;
    public static final int ATTRS_78_INDEX_8 = 8;
    public static final int ATTRS_78_INDEX_9 = 9;
    /**
     * Names slots of ATTRS_79, a 13-entry array; ATTRS_79_INDEX_0 selects 16843237 and
     * ATTRS_79_INDEX_6 selects 2130968774.
     */
    public static final int ATTRS_79_INDEX_0 = 0;
    public static final int ATTRS_79_INDEX_1 = 1;
    public static final int ATTRS_79_INDEX_2 = 2;
    public static final int ATTRS_79_INDEX_3 = 3;
    public static final int ATTRS_79_INDEX_4 = 4;
    public static final int ATTRS_79_INDEX_5 = 5;
    public static final int ATTRS_79_INDEX_6 = 6;
    public static final int ATTRS_79_INDEX_7 = 7;
    /**
     * Positions 8 to 10 of ATTRS_79 have no constants, so the names jump from ATTRS_79_INDEX_7
     * (2130969575) to ATTRS_79_INDEX_11 (2130969675); ATTRS_79_INDEX_12 reaches the last entry,
     * 2130969676.
     */
    public static final int ATTRS_79_INDEX_11 = 11;
    public static final int ATTRS_79_INDEX_12 = 12;
    /**
     * Names slots of ATTRS_80, an 11-entry array; ATTRS_80_INDEX_0 selects 16843015 and
     * ATTRS_80_INDEX_4 selects 2130968726.
     */
    public static final int ATTRS_80_INDEX_0 = 0;
    public static final int ATTRS_80_INDEX_1 = 1;
    public static final int ATTRS_80_INDEX_2 = 2;
    public static final int ATTRS_80_INDEX_3 = 3;
    public static final int ATTRS_80_INDEX_4 = 4;
    /**
     * Position 5 of ATTRS_80 (2130968731) has no constant, so the names jump from 4 to
     * ATTRS_80_INDEX_6, which selects 2130968761; ATTRS_80_INDEX_10 reaches the last entry,
     * 2130969884.
     */
    public static final int ATTRS_80_INDEX_6 = 6;
    public static final int ATTRS_80_INDEX_7 = 7;
    public static final int ATTRS_80_INDEX_8 = 8;
    public static final int ATTRS_80_INDEX_9 = 9;
    public static final int ATTRS_80_INDEX_10 = 10;
    /**
     * Both slots of ATTRS_83 are named. Its ids, 2130968731 and 2130969884, sit at positions 5 and
     * 10 of ATTRS_80, so an ATTRS_80 constant cannot stand in here: using ATTRS_80_INDEX_10 on
     * this two-entry array would throw ArrayIndexOutOfBoundsException.
     */
    public static final int ATTRS_83_INDEX_0 = 0;
    public static final int ATTRS_83_INDEX_1 = 1;
    /**
     * Both slots of ATTRS_84 are named. It holds 2130969607 and 2130969615, a pair that also sits
     * at positions 21 and 22 of ATTRS_24, 13 and 14 of ATTRS_50 and 62 and 63 of ATTRS_133.
     */
    public static final int ATTRS_84_INDEX_0 = 0;
    public static final int ATTRS_84_INDEX_1 = 1;
    /**
     * Every slot of the three-entry ATTRS_86 is named; its positions 1 and 2 hold the same ids as
     * positions 1 and 2 of ATTRS_87, while position 0 differs (16843958 here, 16842804 there).
     */
    public static final int ATTRS_86_INDEX_0 = 0;
    public static final int ATTRS_86_INDEX_1 = 1;
    public static final int ATTRS_86_INDEX_2 = 2;
    /**
     * Every slot of the three-entry ATTRS_87 is named; ATTRS_87_INDEX_0 selects 16842804, which is
     * also the first entry of ATTRS_30, ATTRS_134 and several other arrays.
     */
    public static final int ATTRS_87_INDEX_0 = 0;
    public static final int ATTRS_87_INDEX_1 = 1;
    public static final int ATTRS_87_INDEX_2 = 2;
    /**
     * Every slot of the five-entry ATTRS_89 is named, from 2130969343 at position 0 to 2130969823
     * at position 4.
     */
    public static final int ATTRS_89_INDEX_0 = 0;
    public static final int ATTRS_89_INDEX_1 = 1;
    public static final int ATTRS_89_INDEX_2 = 2;
    public static final int ATTRS_89_INDEX_3 = 3;
    public static final int ATTRS_89_INDEX_4 = 4;
    /**
     * Names the single slot of ATTRS_108, holding 2130969398.
     */
    public static final int ATTRS_108_INDEX_0 = 0;
    /**
     * Names position 0 of ATTRS_111, a 12-entry array, which holds 16842948, the same id as the
     * sole entry of ATTRS_142.
     */
    public static final int ATTRS_111_INDEX_0 = 0;
    /**
     * Names the single slot of ATTRS_113, holding 2130968688.
     */
    public static final int ATTRS_113_INDEX_0 = 0;
    /**
     * Every slot of the 10-entry ATTRS_116 is named. The constants count slots, not ids:
     * ATTRS_116[4] is 2130968943 and ATTRS_116[5] is 2130968945, so a gap between ids leaves the
     * positions consecutive.
     */
    public static final int ATTRS_116_INDEX_0 = 0;
    public static final int ATTRS_116_INDEX_1 = 1;
    public static final int ATTRS_116_INDEX_2 = 2;
    public static final int ATTRS_116_INDEX_3 = 3;
    public static final int ATTRS_116_INDEX_4 = 4;
    public static final int ATTRS_116_INDEX_5 = 5;
    public static final int ATTRS_116_INDEX_6 = 6;
    public static final int ATTRS_116_INDEX_7 = 7;
    public static final int ATTRS_116_INDEX_8 = 8;
    public static final int ATTRS_116_INDEX_9 = 9;
    /**
     * Names positions 2 to 6 of ATTRS_118, an 8-entry array; positions 0, 1 and 7 have no
     * constants. Its first five ids match the first five of ATTRS_24, so for k from 2 to 4
     * ATTRS_118_INDEX_k and ATTRS_24_INDEX_k select the same id, but at position 5 they part:
     * ATTRS_118[5] is 2130968938 while ATTRS_24[5] is 2130968684.
     */
    public static final int ATTRS_118_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_3 = 3;
    public static final int ATTRS_118_INDEX_4 = 4;
    public static final int ATTRS_118_INDEX_5 = 5;
    public static final int ATTRS_118_INDEX_6 = 6;
    /**
     * Every slot of the 10-entry ATTRS_121 is named; ATTRS_121_INDEX_6 selects 2130969021 and
     * ATTRS_121_INDEX_9 reaches the last entry, 2130969615.
     */
    public static final int ATTRS_121_INDEX_0 = 0;
    public static final int ATTRS_121_INDEX_1 = 1;
    public static final int ATTRS_121_INDEX_2 = 2;
    public static final int ATTRS_121_INDEX_3 = 3;
    public static final int ATTRS_121_INDEX_4 = 4;
    public static final int ATTRS_121_INDEX_5 = 5;
    public static final int ATTRS_121_INDEX_6 = 6;
    public static final int ATTRS_121_INDEX_7 = 7;
    public static final int ATTRS_121_INDEX_8 = 8;
    public static final int ATTRS_121_INDEX_9 = 9;
    /**
     * Names slots of ATTRS_131, a 16-entry array whose positions 0 to 5 hold 16842901 to 16842907
     * with 16842905 absent, so ATTRS_131_INDEX_4 selects 16842906.
     */
    public static final int ATTRS_131_INDEX_0 = 0;
    public static final int ATTRS_131_INDEX_1 = 1;
    public static final int ATTRS_131_INDEX_2 = 2;
    public static final int ATTRS_131_INDEX_3 = 3;
    public static final int ATTRS_131_INDEX_4 = 4;
    public static final int ATTRS_131_INDEX_5 = 5;
    public static final int ATTRS_131_INDEX_6 = 6;
    public static final int ATTRS_131_INDEX_7 = 7;
    public static final int ATTRS_131_INDEX_8 = 8;
    public static final int ATTRS_131_INDEX_9 = 9;
    public static final int ATTRS_131_INDEX_10 = 10;
    /**
     * Position 11 (16844165) has no constant, so ATTRS_131_INDEX_10 selects 16843692 and
     * ATTRS_131_INDEX_12 selects 2130969122; positions 13 and 15 are likewise unnamed, and
     * ATTRS_131_INDEX_14 selects 2130969731.
     */
    public static final int ATTRS_131_INDEX_12 = 12;
    public static final int ATTRS_131_INDEX_14 = 14;
    /**
     * Names the single slot of ATTRS_132, holding 2130969781.
     */
    public static final int ATTRS_132_INDEX_0 = 0;
    /**
     * Names slots of ATTRS_133, a 74-entry array with indices 0 to 73 and entries in ascending
     * order; ATTRS_133_INDEX_7 selects 2130968704, the first entry after the seven smaller ids.
     */
    public static final int ATTRS_133_INDEX_0 = 0;
    public static final int ATTRS_133_INDEX_1 = 1;
    public static final int ATTRS_133_INDEX_2 = 2;
    public static final int ATTRS_133_INDEX_3 = 3;
    public static final int ATTRS_133_INDEX_4 = 4;
    public static final int ATTRS_133_INDEX_5 = 5;
    public static final int ATTRS_133_INDEX_6 = 6;
    public static final int ATTRS_133_INDEX_7 = 7;
    public static final int ATTRS_133_INDEX_8 = 8;
    public static final int ATTRS_133_INDEX_9 = 9;
    public static final int ATTRS_133_INDEX_10 = 10;
    public static final int ATTRS_133_INDEX_11 = 11;
    public static final int ATTRS_133_INDEX_12 = 12;
    public static final int ATTRS_133_INDEX_13 = 13;
    public static final int ATTRS_133_INDEX_14 = 14;
    public static final int ATTRS_133_INDEX_15 = 15;
    public static final int ATTRS_133_INDEX_16 = 16;
    public static final int ATTRS_133_INDEX_17 = 17;
    public static final int ATTRS_133_INDEX_18 = 18;
    public static final int ATTRS_133_INDEX_19 = 19;
    public static final int ATTRS_133_INDEX_20 = 20;
    public static final int ATTRS_133_INDEX_21 = 21;
    public static final int ATTRS_133_INDEX_22 = 22;
    public static final int ATTRS_133_INDEX_23 = 23;
    public static final int ATTRS_133_INDEX_24 = 24;
    public static final int ATTRS_133_INDEX_25 = 25;
    public static final int ATTRS_133_INDEX_26 = 26;
    public static final int ATTRS_133_INDEX_27 = 27;
    public static final int ATTRS_133_INDEX_28 = 28;
    public static final int ATTRS_133_INDEX_29 = 29;
    public static final int ATTRS_133_INDEX_30 = 30;
    public static final int ATTRS_133_INDEX_31 = 31;
    public static final int ATTRS_133_INDEX_32 = 32;
    public static final int ATTRS_133_INDEX_33 = 33;
    public static final int ATTRS_133_INDEX_34 = 34;
    public static final int ATTRS_133_INDEX_35 = 35;
    public static final int ATTRS_133_INDEX_36 = 36;
    public static final int ATTRS_133_INDEX_37 = 37;
    public static final int ATTRS_133_INDEX_38 = 38;
    public static final int ATTRS_133_INDEX_39 = 39;
    public static final int ATTRS_133_INDEX_40 = 40;
    public static final int ATTRS_133_INDEX_41 = 41;
    public static final int ATTRS_133_INDEX_42 = 42;
    public static final int ATTRS_133_INDEX_43 = 43;
    public static final int ATTRS_133_INDEX_44 = 44;
    public static final int ATTRS_133_INDEX_45 = 45;
    public static final int ATTRS_133_INDEX_46 = 46;
    public static final int ATTRS_133_INDEX_47 = 47;
    public static final int ATTRS_133_INDEX_48 = 48;
    public static final int ATTRS_133_INDEX_49 = 49;
    public static final int ATTRS_133_INDEX_50 = 50;
    public static final int ATTRS_133_INDEX_51 = 51;
    public static final int ATTRS_133_INDEX_52 = 52;
    public static final int ATTRS_133_INDEX_53 = 53;
    public static final int ATTRS_133_INDEX_54 = 54;
    public static final int ATTRS_133_INDEX_55 = 55;
    public static final int ATTRS_133_INDEX_56 = 56;
    public static final int ATTRS_133_INDEX_57 = 57;
    public static final int ATTRS_133_INDEX_58 = 58;
    public static final int ATTRS_133_INDEX_59 = 59;
    public static final int ATTRS_133_INDEX_60 = 60;
    public static final int ATTRS_133_INDEX_61 = 61;
    /**
     * Positions 62 and 63 of ATTRS_133 (2130969607, 2130969615) have no constants, so
     * ATTRS_133_INDEX_61 selects 2130969548 and ATTRS_133_INDEX_64 selects 2130969656;
     * ATTRS_133_INDEX_73 reaches the last entry, 2130969690.
     */
    public static final int ATTRS_133_INDEX_64 = 64;
    public static final int ATTRS_133_INDEX_65 = 65;
    public static final int ATTRS_133_INDEX_66 = 66;
    public static final int ATTRS_133_INDEX_67 = 67;
    public static final int ATTRS_133_INDEX_68 = 68;
    public static final int ATTRS_133_INDEX_69 = 69;
    public static final int ATTRS_133_INDEX_70 = 70;
    public static final int ATTRS_133_INDEX_71 = 71;
    public static final int ATTRS_133_INDEX_72 = 72;
    public static final int ATTRS_133_INDEX_73 = 73;
    /**
     * Every slot of the three-entry ATTRS_134 is named; positions 1 and 2 hold 2130969035 and
     * 2130969036.
     */
    public static final int ATTRS_134_INDEX_0 = 0;
    public static final int ATTRS_134_INDEX_1 = 1;
    public static final int ATTRS_134_INDEX_2 = 2;
    /**
     * The arrays start here. Each field refers to a single array object built at class
     * initialization, so every caller reading ATTRS_n sees the same object and the same element
     * order. ATTRS_1 has 29 entries in ascending order; inserting an id anywhere but the end
     * shifts the position of every later entry.
     */
    public static final int[] ATTRS_1 = {2130968649, 2130968656, 2130968657, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968967, 2130968986, 2130968987, 2130969021, 2130969144, 2130969152, 2130969158, 2130969159, 2130969163, 2130969183, 2130969205, 2130969342, 2130969493, 2130969544, 2130969551, 2130969552, 2130969683, 2130969687, 2130969822, 2130969836};
    /**
     * One-entry array, so 0 is its only valid index; ATTRS_3 on the next line has the same shape
     * with a different id.
     */
    public static final int[] ATTRS_2 = {16842931};
    public static final int[] ATTRS_3 = {16843071};
    /**
     * Zero-length array: a loop over it runs no iterations and any index, 0 included, throws
     * ArrayIndexOutOfBoundsException. ATTRS_14 below is also empty but is a separate object.
     */
    public static final int[] ATTRS_4 = new int[0];
    /**
     * Six entries. Its first two ids match ATTRS_1[0] and ATTRS_1[1], but 2130969144 sits at
     * position 3 here and at position 13 in ATTRS_1, so positions must always be read from the
     * array in hand.
     */
    public static final int[] ATTRS_5 = {2130968649, 2130968656, 2130968820, 2130969144, 2130969687, 2130969836};
    public static final int[] ATTRS_6 = {2130969048, 2130969189};
    public static final int[] ATTRS_7 = {16842994, 2130968724, 2130968727, 2130969330, 2130969331, 2130969489, 2130969627, 2130969635};
    /**
     * Holds the same six ids in the same order as ATTRS_124, yet the two fields refer to separate
     * arrays, so a reference comparison tells them apart and a write into one leaves the other
     * unchanged.
     */
    public static final int[] ATTRS_8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * 16843161 is position 1 here, position 0 of ATTRS_10 and the sole entry of ATTRS_125, one
     * more case of a single id at different positions.
     */
    public static final int[] ATTRS_9 = {16842960, 16843161};
    public static final int[] ATTRS_10 = {16843161, 16843849, 16843850, 16843851};
    public static final int[] ATTRS_11 = {16842964, 16843919, 16844096, 2130969021, 2130969049, 2130969319, 2130969320, 2130969321, 2130969673};
    public static final int[] ATTRS_12 = {2130969664, 2130969665, 2130969669, 2130969670};
    public static final int[] ATTRS_13 = {2130969315, 2130969316, 2130969317};
    /**
     * Second zero-length array; the same out-of-bounds rule as ATTRS_4 applies to any index.
     */
    public static final int[] ATTRS_14 = new int[0];
    public static final int[] ATTRS_15 = {16843033, 2130969653, 2130969819, 2130969820};
    public static final int[] ATTRS_16 = {16843074, 2130969813, 2130969814, 2130969815};
    public static final int[] ATTRS_17 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] ATTRS_18 = {16842804, 2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968999, 2130969000, 2130969001, 2130969002, 2130969004, 2130969005, 2130969006, 2130969007, 2130969025, 2130969086, 2130969122, 2130969131, 2130969233, 2130969323, 2130969731, 2130969786};
    public static final int[] ATTRS_19 = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968615, 2130968617, 2130968618, 2130968619, 2130968620, 2130968640, 2130968697, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968729, 2130968730, 2130968766, 2130968777, 2130968833, 2130968834, 2130968835, 2130968837, 2130968838, 2130968839, 2130968840, 2130968865, 2130968867, 2130968889, 2130968936, 2130968983, 2130968984, 2130968985, 2130968989, 2130968994, 2130969014, 2130969015, 2130969018, 2130969019, 2130969020, 2130969158, 2130969177, 2130969326, 2130969327, 2130969328, 2130969329, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969521, 2130969522, 2130969523, 2130969543, 2130969545, 2130969559, 2130969561, 2130969562, 2130969563, 2130969600, 2130969601, 2130969602, 2130969603, 2130969645, 2130969646, 2130969694, 2130969754, 2130969756, 2130969757, 2130969758, 2130969760, 2130969761, 2130969762, 2130969763, 2130969774, 2130969775, 2130969839, 2130969840, 2130969842, 2130969843, 2130969889, 2130969903, 2130969904, 2130969905, 2130969906, 2130969907, 2130969908, 2130969909, 2130969910, 2130969911, 2130969912};
    public static final int[] ATTRS_20 = {2130968638, 2130968650, 2130968660, 2130968661, 2130968662, 2130968663, 2130968664, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130969160, 2130969161, 2130969232, 2130969420, 2130969424, 2130969499, 2130969501, 2130969887, 2130969888};
    /**
     * The array addressed by ATTRS_21_INDEX_1 to ATTRS_21_INDEX_8; its 9 entries must stay in this
     * order for those constants to keep selecting the same ids.
     */
    public static final int[] ATTRS_21 = {16843065, 2130969149, 2130969184, 2130969433, 2130969620, 2130969622, 2130969851, 2130969854, 2130969859};
    public static final int[] ATTRS_22 = {2130968616, 2130968658, 2130969021, 2130969067, 2130969068, 2130969069, 2130969070, 2130969072, 2130969073, 2130969074, 2130969153, 2130969429, 2130969492, 2130969513, 2130969515, 2130969516, 2130969573};
    public static final int[] ATTRS_23 = {16843072, 2130968911, 2130969199, 2130969607, 2130969615};
    /**
     * The array addressed by the ATTRS_24 constants; its 24 entries ascend, and ATTRS_118 below
     * repeats its first five.
     */
    public static final int[] ATTRS_24 = {16843039, 16843040, 16843840, 2130968658, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968689, 2130968690, 2130968691, 2130968692, 2130969138, 2130969367, 2130969368, 2130969369, 2130969513, 2130969515, 2130969516, 2130969520, 2130969607, 2130969615, 2130969619};
    public static final int[] ATTRS_25 = {2130968622};
    public static final int[] ATTRS_26 = {2130969558, 2130969618};
    public static final int[] ATTRS_27 = {16843071, 16843072, 2130968742, 2130968743, 2130968744, 2130968746, 2130968747, 2130968748, 2130968927, 2130968928, 2130968930, 2130968931, 2130968933};
    public static final int[] ATTRS_28 = {2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760};
    public static final int[] ATTRS_29 = {16843016, 2130968763, 2130968764, 2130968765};
    /**
     * The array addressed by the ATTRS_30 constants; its 42 entries ascend, from 16842804 at
     * position 0 to 2130969791 at position 41.
     */
    public static final int[] ATTRS_30 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968769, 2130968770, 2130968774, 2130968775, 2130968778, 2130968779, 2130968780, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968793, 2130968794, 2130968795, 2130968797, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130969037, 2130969150, 2130969164, 2130969168, 2130969575, 2130969607, 2130969615, 2130969624, 2130969776, 2130969791};
    public static final int[] ATTRS_31 = {2130968768, 2130968789, 2130968790, 2130968791, 2130969604, 2130969636, 2130969637};
    public static final int[] ATTRS_32 = {2130969185, 2130969187, 2130969188};
    public static final int[] ATTRS_33 = {2130968809, 2130968812};
    public static final int[] ATTRS_34 = {2130968810, 2130969398, 2130969605};
    public static final int[] ATTRS_35 = {2130968824, 2130968825, 2130968826, 2130968934, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969066, 2130969133, 2130969423, 2130969584, 2130969586, 2130969674, 2130969822, 2130969824, 2130969825, 2130969832, 2130969835, 2130969838};
    public static final int[] ATTRS_36 = {2130969246, 2130969247};
    public static final int[] ATTRS_37 = {16843173, 16843551, 16844359, 2130968623, 2130969228};
    public static final int[] ATTRS_38 = {16843015, 2130968721, 2130968731, 2130968732};
    /**
     * Shares its first 13 entries with ATTRS_42, but ATTRS_42 inserts 16843189 and 16843190 at
     * positions 13 and 14, so ATTRS_39[13] is 16843551 while the same id is ATTRS_42[15].
     */
    public static final int[] ATTRS_39 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627, 2130968630, 2130968678, 2130968679, 2130968680, 2130968762, 2130968916, 2130968917, 2130968998, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969140, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969310, 2130969318, 2130969483, 2130969484, 2130969529, 2130969536, 2130969541, 2130969553, 2130969554, 2130969555, 2130969862, 2130969864, 2130969866, 2130969894};
    public static final int[] ATTRS_40 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968678, 2130968679, 2130968680, 2130968762, 2130968801, 2130968802, 2130968803, 2130968804, 2130968805, 2130968913, 2130968916, 2130968917, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969140, 2130969240, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969310, 2130969311, 2130969318};
    public static final int[] ATTRS_41 = {2130968919, 2130969540};
    public static final int[] ATTRS_42 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627, 2130968630, 2130968678, 2130968679, 2130968680, 2130968762, 2130968912, 2130968916, 2130968917, 2130968982, 2130968998, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969140, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969293, 2130969294, 2130969295, 2130969296, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969310, 2130969318, 2130969483, 2130969484, 2130969529, 2130969536, 2130969541, 2130969555, 2130969864, 2130969866};
    public static final int[] ATTRS_43 = {2130969227, 2130969672};
    public static final int[] ATTRS_44 = {16842931, 2130969243, 2130969244, 2130969245, 2130969297, 2130969308, 2130969309};
    public static final int[] ATTRS_45 = {2130968637, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968968, 2130968969, 2130968970, 2130969431};
    public static final int[] ATTRS_46 = {2130968635, 2130968636, 2130968677, 2130968832, 2130969003, 2130969137, 2130969644, 2130969797};
    /**
     * One-entry array holding 2130969021, which is also ATTRS_1[12], ATTRS_48[1], ATTRS_50[4] and
     * ATTRS_121[6].
     */
    public static final int[] ATTRS_47 = {2130969021};
    /**
     * The array addressed by the ATTRS_48 constants; 7 entries.
     */
    public static final int[] ATTRS_48 = {2130968823, 2130969021, 2130969059, 2130969060, 2130969150, 2130969624, 2130969628};
    public static final int[] ATTRS_49 = {2130968681, 2130968682};
    /**
     * The array addressed by the ATTRS_50 constants; 17 entries.
     */
    public static final int[] ATTRS_50 = {16842766, 2130968658, 2130968659, 2130968696, 2130969021, 2130969037, 2130969075, 2130969080, 2130969150, 2130969162, 2130969422, 2130969550, 2130969575, 2130969607, 2130969615, 2130969624, 2130969881};
    public static final int[] ATTRS_51 = {2130968681};
    public static final int[] ATTRS_52 = {2130969216, 2130969324};
    public static final int[] ATTRS_53 = {2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129};
    public static final int[] ATTRS_54 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969121, 2130969130, 2130969131, 2130969132, 2130969871};
    public static final int[] ATTRS_55 = {16843017, 16843264, 2130969135};
    /**
     * Three entries; ATTRS_57 on the next line drops the middle one, so 16842961 is position 2
     * here and position 1 there.
     */
    public static final int[] ATTRS_56 = {16842755, 16842960, 16842961};
    public static final int[] ATTRS_57 = {16842755, 16842961};
    public static final int[] ATTRS_58 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_59 = {16843173, 16844052};
    public static final int[] ATTRS_60 = {2130968625, 2130968693, 2130968715, 2130968935, 2130968956, 2130969178, 2130969179, 2130969180, 2130969181, 2130969511, 2130969577, 2130969578, 2130969581, 2130969896};
    public static final int[] ATTRS_61 = {2130969367, 2130969368, 2130969369, 2130969513, 2130969515, 2130969516, 2130969518, 2130969520};
    public static final int[] ATTRS_62 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968960, 2130969136, 2130969483, 2130969485, 2130969862, 2130969864, 2130969866};
    /**
     * Both ATTRS_63 and ATTRS_65 hold 21 entries and agree on positions 0 to 15, but ATTRS_65
     * inserts 2130969897 at position 16, so 2130969898 is position 16 here and position 17 there.
     */
    public static final int[] ATTRS_63 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968960, 2130969136, 2130969483, 2130969485, 2130969864, 2130969866, 2130969898, 2130969899, 2130969900, 2130969901, 2130969902};
    public static final int[] ATTRS_64 = {2130968960, 2130968998, 2130969136, 2130969225, 2130969485, 2130969529, 2130969531, 2130969532, 2130969533, 2130969534, 2130969638, 2130969864};
    public static final int[] ATTRS_65 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968960, 2130969136, 2130969483, 2130969485, 2130969864, 2130969866, 2130969897, 2130969898, 2130969899, 2130969900, 2130969901};
    public static final int[] ATTRS_66 = {2130969136, 2130969485, 2130969486, 2130969487, 2130969502, 2130969504, 2130969505, 2130969868, 2130969869, 2130969870, 2130969891, 2130969892, 2130969893};
    public static final int[] ATTRS_67 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968678, 2130968679, 2130968680, 2130968762, 2130968916, 2130968917, 2130969140, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969310, 2130969318, 2130969421, 2130969426, 2130969432, 2130969436};
    public static final int[] ATTRS_68 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968987, 2130968992, 2130969427, 2130969623};
    public static final int[] ATTRS_69 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_70 = {2130969182, 2130969186};
    public static final int[] ATTRS_71 = {16843436, 16843437};
    public static final int[] ATTRS_72 = {2130968651, 2130968652, 2130968653, 2130968654, 2130968658};
    public static final int[] ATTRS_73 = {2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375};
    public static final int[] ATTRS_74 = {16843296, 16843916, 2130969013, 2130969631, 2130969632, 2130969633, 2130969634};
    /**
     * The array addressed by the ATTRS_75 constants; 22 entries.
     */
    public static final int[] ATTRS_75 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968658, 2130968659, 2130968944, 2130969021, 2130969163, 2130969165, 2130969166, 2130969167, 2130969169, 2130969170, 2130969575, 2130969607, 2130969615, 2130969675, 2130969676, 2130969837};
    public static final int[] ATTRS_76 = {16842766, 2130968767, 2130969604, 2130969637};
    public static final int[] ATTRS_77 = {16843277, 2130968658, 2130968971, 2130968972, 2130968973, 2130968974, 2130969498, 2130969560, 2130969913, 2130969914, 2130969915};
    public static final int[] ATTRS_78 = {16843191, 16843192, 16843193, 16843194, 2130969197, 2130969209, 2130969210, 2130969217, 2130969218, 2130969223};
    public static final int[] ATTRS_79 = {16843237, 2130968745, 2130968769, 2130968771, 2130968772, 2130968773, 2130968774, 2130969575, 2130969607, 2130969615, 2130969666, 2130969675, 2130969676};
    public static final int[] ATTRS_80 = {16843015, 2130968721, 2130968723, 2130968725, 2130968726, 2130968731, 2130968761, 2130968776, 2130969038, 2130969045, 2130969884};
    public static final int[] ATTRS_81 = {2130969667, 2130969668};
    public static final int[] ATTRS_82 = {2130968988, 2130968990, 2130968991, 2130968993, 2130969234};
    /**
     * The two-entry array addressed by ATTRS_83_INDEX_0 and ATTRS_83_INDEX_1.
     */
    public static final int[] ATTRS_83 = {2130968731, 2130969884};
    public static final int[] ATTRS_84 = {2130969607, 2130969615};
    public static final int[] ATTRS_85 = {2130969800, 2130969801, 2130969802, 2130969803, 2130969855, 2130969856, 2130969857};
    public static final int[] ATTRS_86 = {16843958, 16844159, 2130969323};
    public static final int[] ATTRS_87 = {16842804, 16844159, 2130969323};
    public static final int[] ATTRS_88 = {2130968658, 2130968811, 2130969226};
    public static final int[] ATTRS_89 = {2130969343, 2130969345, 2130969492, 2130969684, 2130969823};
    public static final int[] ATTRS_90 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_91 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968624, 2130968920, 2130969169, 2130969170, 2130969500, 2130969621, 2130969845};
    public static final int[] ATTRS_92 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969549, 2130969677};
    public static final int[] ATTRS_93 = {2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442};
    public static final int[] ATTRS_94 = {2130968627, 2130968630, 2130968998, 2130969482, 2130969484, 2130969529, 2130969553, 2130969554, 2130969555, 2130969864};
    public static final int[] ATTRS_95 = {2130969503, 2130969506};
    public static final int[] ATTRS_96 = {2130968633, 2130968957, 2130969240, 2130969443, 2130969483, 2130969625};
    public static final int[] ATTRS_97 = {2130968975, 2130969241};
    public static final int[] ATTRS_98 = {2130969728, 2130969729, 2130969730};
    public static final int[] ATTRS_99 = {16843093, 16843097, 16843173, 2130969366, 2130969607};
    public static final int[] ATTRS_100 = {2130968614, 2130968658, 2130969021, 2130969195, 2130969196, 2130969201, 2130969202, 2130969206, 2130969207, 2130969208, 2130969220, 2130969221, 2130969222, 2130969223, 2130969231, 2130969428};
    public static final int[] ATTRS_101 = {2130969143, 2130969204, 2130969430, 2130969513, 2130969518, 2130969520, 2130969607, 2130969615};
    public static final int[] ATTRS_102 = {16842931, 16842964, 16842973, 16843039, 2130968699, 2130968990, 2130968991, 2130969009, 2130969021, 2130969143, 2130969196, 2130969198, 2130969200, 2130969201, 2130969202, 2130969203, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969219, 2130969221, 2130969223, 2130969224, 2130969428, 2130969607, 2130969615, 2130969678, 2130969679, 2130969680, 2130969681, 2130969846};
    public static final int[] ATTRS_103 = {2130968807, 2130969727};
    public static final int[] ATTRS_104 = {2130968639, 2130968995, 2130968996, 2130968997, 2130969322, 2130969417, 2130969425, 2130969488, 2130969496, 2130969508, 2130969576, 2130969648, 2130969649, 2130969650, 2130969651, 2130969652, 2130969847, 2130969848, 2130969849};
    public static final int[] ATTRS_105 = {16843126, 16843465, 2130969510};
    public static final int[] ATTRS_106 = {2130969663};
    public static final int[] ATTRS_107 = {16842972, 16843551, 2130969285, 2130969483, 2130969894};
    public static final int[] ATTRS_108 = {2130969398};
    public static final int[] ATTRS_109 = {2130969434, 2130969886};
    public static final int[] ATTRS_110 = {2130969512, 2130969519};
    public static final int[] ATTRS_111 = {16842948, 16842987, 16842993, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969242, 2130969574, 2130969643, 2130969654};
    public static final int[] ATTRS_112 = {2130969190};
    public static final int[] ATTRS_113 = {2130968688};
    public static final int[] ATTRS_114 = {16842804, 16843087, 16843088, 2130968658, 2130968976, 2130968978, 2130969021, 2130969134, 2130969151, 2130969492, 2130969675, 2130969676, 2130969821};
    public static final int[] ATTRS_115 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968628, 2130968629, 2130968641, 2130968648, 2130968658, 2130968813, 2130968910, 2130968977, 2130969139, 2130969143, 2130969151, 2130969171, 2130969239, 2130969556, 2130969557, 2130969597, 2130969598, 2130969599, 2130969682, 2130969691, 2130969883, 2130969895};
    /**
     * The array addressed by the ATTRS_116 constants; 10 entries with every position named.
     */
    public static final int[] ATTRS_116 = {2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949};
    public static final int[] ATTRS_117 = {2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130969607, 2130969615, 2130969675, 2130969676};
    public static final int[] ATTRS_118 = {16843039, 16843040, 16843840, 2130968658, 2130968683, 2130968938, 2130969607, 2130969615};
    public static final int[] ATTRS_119 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969141, 2130969142, 2130969229, 2130969230, 2130969435, 2130969798, 2130969799, 2130969804, 2130969805, 2130969806, 2130969810, 2130969811, 2130969812, 2130969816, 2130969817, 2130969818, 2130969851, 2130969852, 2130969853, 2130969858};
    public static final int[] ATTRS_120 = {2130969640, 2130969641, 2130969642};
    public static final int[] ATTRS_121 = {16843039, 2130968612, 2130968631, 2130968655, 2130968658, 2130968659, 2130969021, 2130969418, 2130969607, 2130969615};
    public static final int[] ATTRS_122 = {16842930, 16843126, 16843131, 16843362, 2130969544};
    public static final int[] ATTRS_123 = {16842960, 2130968918};
    public static final int[] ATTRS_124 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_125 = {16843161};
    public static final int[] ATTRS_126 = {2130968979};
    public static final int[] ATTRS_127 = {16843044, 16843045, 16843074, 2130969626, 2130969647, 2130969692, 2130969693, 2130969695, 2130969807, 2130969808, 2130969809, 2130969850, 2130969860, 2130969861};
    /**
     * One-entry array holding 2130969884, also the last entry of ATTRS_80 and of ATTRS_83.
     */
    public static final int[] ATTRS_128 = {2130969884};
    public static final int[] ATTRS_129 = {16842754, 16842994, 16843087};
    public static final int[] ATTRS_130 = {2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716, 2130969717, 2130969719, 2130969720, 2130969722, 2130969723, 2130969724};
    public static final int[] ATTRS_131 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969122, 2130969131, 2130969731, 2130969786};
    public static final int[] ATTRS_132 = {2130969781};
    /**
     * The array addressed by the ATTRS_133 constants; 74 entries.
     */
    public static final int[] ATTRS_133 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968958, 2130968959, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969046, 2130969047, 2130969050, 2130969145, 2130969146, 2130969147, 2130969148, 2130969154, 2130969155, 2130969156, 2130969157, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969537, 2130969538, 2130969539, 2130969546, 2130969547, 2130969548, 2130969607, 2130969615, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969688, 2130969689, 2130969690};
    public static final int[] ATTRS_134 = {16842804, 2130969035, 2130969036};
    public static final int[] ATTRS_135 = {16842927, 16843072, 2130968722, 2130968821, 2130968822, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130969342, 2130969344, 2130969419, 2130969428, 2130969490, 2130969491, 2130969544, 2130969683, 2130969685, 2130969686, 2130969822, 2130969826, 2130969827, 2130969828, 2130969829, 2130969830, 2130969831, 2130969833, 2130969834};
    public static final int[] ATTRS_136 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968658};
    public static final int[] ATTRS_137 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969862};
    public static final int[] ATTRS_138 = {16842960, 2130968647, 2130968914, 2130968915, 2130969016, 2130969241, 2130969480, 2130969529, 2130969655, 2130969863, 2130969865};
    public static final int[] ATTRS_139 = {2130968918, 2130969569, 2130969570, 2130969571, 2130969572};
    public static final int[] ATTRS_140 = {16842752, 16842970, 2130969514, 2130969517, 2130969796};
    public static final int[] ATTRS_141 = {16842964, 2130968658, 2130968659};
    /**
     * One-entry array holding 16842948, which is also position 0 of ATTRS_111, ATTRS_39 and
     * ATTRS_40.
     */
    public static final int[] ATTRS_142 = {16842948};
    /**
     * Three entries; 16842960 at position 0 is also the first entry of ATTRS_123.
     */
    public static final int[] ATTRS_143 = {16842960, 16842994, 16842995};
}
