/** Tables for Tm calculations: the base codes, which codes share a base, and the
* nearest-neighbour values (SantaLucia 1998 unified set).
* **/

public class ScoreMatrix {
    // Codes in the order OligoCal.toInd() numbers them.
    public static String seq="ACGTUMRWSYKVHDBN";

    // Lower triangle: 1 where two codes share a base, else 0. The first four columns are A, C, G, T.
    public static int[][] matrix={
        {1},                                                // A
        {0, 1},                                             // C
        {0, 0, 1},                                          // G
        {0, 0, 0, 1},                                       // T
        {0, 0, 0, 1, 1},                                    // U
        {1, 1, 0, 0, 0, 1},                                 // M
        {1, 0, 1, 0, 0, 1, 1},                              // R
        {1, 0, 0, 1, 1, 1, 1, 1},                           // W
        {0, 1, 1, 0, 0, 1, 1, 0, 1},                        // S
        {0, 1, 0, 1, 1, 1, 0, 1, 1, 1},                     // Y
        {0, 0, 1, 1, 1, 0, 1, 1, 1, 1, 1},                  // K
        {1, 1, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1},               // V
        {1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},            // H
        {1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},         // D
        {0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},      // B
        {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}    // N
    };

    // Nearest-neighbour enthalpy (kcal/mol), [5' base][3' base] in A, C, G, T order.
    public static double[][] nnHMatrix={
        {-7.9, -8.4, -7.8, -7.2},
        {-8.5, -8.0, -10.6, -7.8},
        {-8.2, -9.8, -8.0, -8.4},
        {-7.2, -8.2, -8.5, -7.9}
    };

    // Nearest-neighbour entropy (cal/K/mol), same order.
    public static double[][] nnSMatrix={
        {-22.2, -22.4, -21.0, -20.4},
        {-22.7, -19.9, -27.2, -21.0},
        {-22.2, -24.4, -19.9, -22.4},
        {-21.3, -22.2, -22.7, -22.2}
    };
}
