package com.fenlevo.ecalculo.utilities;

/**
 * EnglishNumberToWords is responsible for converting a number to words
 * using the Indian numbering system (rupees and paisa).
 */
public class EnglishNumberToWords {
    //static array which holds the tens position name in word
    static final String tensNames[] = {
            "",
            "",
            "TWENTY",
            "THIRTY",
            "FORTY",
            "FIFTY",
            "SIXTY",
            "SEVENTY",
            "EIGHTY",
            "NINETY"
    };

    //static array which holds the ones position name in word
    static final String onesNames[] = {
            "",
            "ONE",
            "TWO",
            "THREE",
            "FOUR",
            "FIVE",
            "SIX",
            "SEVEN",
            "EIGHT",
            "NINE",
            "TEN",
            "ELEVEN",
            "TWELVE",
            "THIRTEEN",
            "FOURTEEN",
            "FIFTEEN",
            "SIXTEEN",
            "SEVENTEEN",
            "EIGHTEEN",
            "NINETEEN"
    };

    /**
     * It receives a String representing a number and returns the number in
     * words as a String.
     *
     * @param amount , A String representing the number.
     * @return returns a String representing the number in words.
     * @throws Exception , An Exception while converting the String to number.
     */
    public static String converter(String amount) throws Exception {
        try {

            String sWords;
            int decimalPoint;
            // Only the first "." splits the amount, and a one-digit fraction counts as tenths, so
            // "10.5" gives "TEN RUPEES  AND FIFTY PAISA".
            decimalPoint = amount.indexOf(".");

            if (decimalPoint > -1) {
                /*decimal point present then convert the integer part in words*/
                sWords = amount.substring(0, decimalPoint);
            } else {
                /*no decimal point then convert the whole number in words*/
                sWords = amount;
            }

            sWords = EnglishNumberToWords.evaluate(sWords) + " RUPEES ";


            if (decimalPoint > -1) {

                String paisa = amount.substring(decimalPoint + 1);
                sWords = sWords + " AND " + EnglishNumberToWords.evaluate(paisa.length() == 1 ? paisa + "0" : paisa) + " PAISA";

            }


            return sWords;
        } catch (Exception e) {
            throw e; //rethrow the exception to the caller module
        }
    }

    /**
     * It receives a integer representing a number and returns the number in
     * words as a String.
     *
     * @param iAmount , An integer value representing the number.
     * @return returns a String representing the number in words.
     * @throws Exception , An Exception while converting the integer to String.
     */
    public String converter(int iAmount) throws Exception {
        try {
            // Unlike the String overload, this one is an instance method and needs an object.
            Integer oAmount = new Integer(iAmount);
            return converter(oAmount.toString());
        } catch (Exception e) {
            System.out.println("Error in AmountToWordConverter.converter(int iAmount) method");
            throw e;
        }
    }//public String converter(int iAmount) end here


    /**
     * It evaluates a String representing a number and returns the number in
     * words as a String.
     *
     * @param sAmount , A String representing the number.
     * @return returns a String representing the number in words.
     * @throws Exception , An Exception while parsing the String so as to get number.
     */
    private static String evaluate(String sAmount) throws Exception {


        long lAmount;
        try {
            // An empty part, as in ".5" or "5.", throws NumberFormatException here.
            lAmount = Long.parseLong(sAmount);
        } catch (NumberFormatException ne) {
            throw ne; //rethrow the NumberFormatException to the caller
        }
        return EnglishNumberToWords.evaluate(lAmount);
    }//method evaluate(String sAmount) end here...


    /**
     * It evaluates a long representing a number and returns the number in
     * words as a String.
     *
     * @param iAmount , A long value representing the number.
     * @return returns a String representing the number in words.
     */
    private static String evaluate(long iAmount) {

        long hundredCrore;
        long crore = 0, lac = 0, thousand = 0, hundred = 0, ten = 0, remainder = 0;

        // Splits using Indian grouping, e.g. 12345678 gives crore 1, lakh 23, thousand 45, hundred
        // 6 and ten 78.
        hundredCrore = iAmount / 1000000000;
        remainder = iAmount % 1000000000;

        crore = remainder / 10000000;
        remainder = remainder % 10000000;

        lac = remainder / 100000;
        remainder = remainder % 100000;

        thousand = remainder / 1000;
        remainder = remainder % 1000;

        hundred = remainder / 100;
        remainder = remainder % 100;

        ten = remainder;

        StringBuffer buffer = new StringBuffer(30);

        // Each group is converted recursively, so amounts above 99 arab reuse the crore and lakh
        // words inside the arab part.
        if (hundredCrore > 0) {
            buffer.append(EnglishNumberToWords.evaluate(hundredCrore) + " ARAB ");
        }

        if (crore > 0) {
            buffer.append(EnglishNumberToWords.evaluate(crore) + " CRORE ");
        }

        if (lac > 0) {
            buffer.append(EnglishNumberToWords.evaluate(lac) + " LAKH ");
        }

        if (thousand > 0) {
            buffer.append(EnglishNumberToWords.evaluate(thousand) + " THOUSAND ");
        }

        if (hundred > 0) {
            buffer.append(EnglishNumberToWords.evaluate(hundred) + " HUNDRED ");
        }

        // For a negative amount every group is zero or negative, so the >0 tests skip them, and a
        // negative ten indexes the arrays below 0 and throws, e.g. -5.
        if (ten != 0) {

            if ((0 < ten) && (ten <= 19)) {

                buffer.append(EnglishNumberToWords.onesNames[(int) ten]);
            } else {
                // An exact multiple of ten picks the empty onesNames[0], leaving a trailing space,
                // e.g. 40 gives "FORTY ".
                buffer.append(EnglishNumberToWords.tensNames[(int) (ten / 10)] + " ");
                buffer.append(EnglishNumberToWords.onesNames[(int) (ten % 10)]);
            }
        }

        // Zero produces no group words at all, so it is spelled out here.
        if (buffer.toString().trim().equals("")) {
            buffer.append(" ZERO ");
        }

        return buffer.toString();
    }
}
