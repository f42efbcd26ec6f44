/*
 * Ten compression rate levels as consecutive ints from 0 to 9.
 */
package interfaces;

/**
 * Interface zum auswählen der ZIP Kompresion
 *
 *
 */
public interface ZipCompressionRates {
    /**
     * Each COMPRESSION_RATE_n equals n minus 1, so COMPRESSION_RATE_10 is 9.
     */
    public static final int COMPRESSION_RATE_1 = 0;

    public static final int COMPRESSION_RATE_2 = 1;

    public static final int COMPRESSION_RATE_3 = 2;

    public static final int COMPRESSION_RATE_4 = 3;

    public static final int COMPRESSION_RATE_5 = 4;

    public static final int COMPRESSION_RATE_6 = 5;

    public static final int COMPRESSION_RATE_7 = 6;

    public static final int COMPRESSION_RATE_8 = 7;

    public static final int COMPRESSION_RATE_9 =  8;

    public static final int COMPRESSION_RATE_10 =  9;
}
