/*
 * Prints a bitmap, or text first drawn into a white bitmap, to an output stream as black-and-white
 * raster data. Each constructor stores the stream and prints at once. imagePrinter copies the
 * pixels into a row-major array. printImage then sends a line-spacing command, and for each band
 * of 24 rows it sends a bit-image header with the width, three bytes per column from
 * recollectSlice, and a line feed. shouldPrintColor decides for each pixel whether a dot is
 * printed.
 */
package com.fenlevo.ecalculo.thermalprinter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.IOException;
import java.io.OutputStream;

public class PrintUtilImage {

    private OutputStream mOutputStream;

    private final static byte[] SET_LINE_SPACING_24 = new byte[]{0x1B, 0x33, 24};
    private final static byte[] SELECT_BIT_IMAGE_MODE = new byte[]{0x1B, 0x2A, 33};

    //public constructor, to print a bitmap
    public PrintUtilImage(Bitmap bitmap, OutputStream outputStream) {
        // The stream must be assigned before imagePrinter runs, because imagePrinter writes to it.
        mOutputStream = outputStream;
        imagePrinter(bitmap);
    }

    //public constructor, to print text as image
    public PrintUtilImage(String msg, Boolean isAlignCenter, float textSize, float width, OutputStream outputStream,Typeface typeface) {
        mOutputStream = outputStream;
        Bitmap bitmap = convertTextToBitmap(msg, isAlignCenter, textSize, width,typeface);
        imagePrinter(bitmap);
    }

    /**
     * StaticLayout wraps the text to the width given by extraSpace, cut down to whole pixels. The
     * bitmap is as tall as the wrapped layout, and isAlign chooses centred or normal alignment.
     */
    public static Bitmap convertTextToBitmap(String data, Boolean isAlign, float textSizeParam, float extraSpace,Typeface typeface) {
        String line = data;

        Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
        if (isAlign) {
            align = Layout.Alignment.ALIGN_CENTER;
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(textSizeParam);
        textPaint.setColor(0xFF000000);
        textPaint.setTextAlign(Paint.Align.LEFT);
        int widthPxls = (int) extraSpace;

        StaticLayout staticLayout = new StaticLayout(line, textPaint,
                widthPxls, align, 1.0F, 0.0F, false);
        Bitmap bitmap = Bitmap.createBitmap(Integer.valueOf(widthPxls),
                Integer.valueOf(staticLayout.getHeight()),
                Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);
        // The opaque white background means only the drawn glyph pixels can pass the darkness test
        // in shouldPrintColor.
        canvas.drawColor(0xFFFFFFFF);
        staticLayout.draw(canvas);

        return bitmap;
    }

    /**
     * A write failure is only logged, so the constructor still returns normally.
     */
    private void imagePrinter(Bitmap bitmap) {
        try {
            printImage(getPixelsSlow(bitmap));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // pixels are stored row by row: result[y][x]
    private int[][] getPixelsSlow(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();

        int[][] result = new int[height][width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                result[y][x] = getRGB(image, x, y);
            }
        }
        return result;
    }

    // prints the image in bands of 24 rows using 24-dot bit image mode
    private void printImage(int[][] pixels) throws IOException {
        mOutputStream.write(SET_LINE_SPACING_24);

        for (int y = 0; y < pixels.length; y += 24) {
            mOutputStream.write(SELECT_BIT_IMAGE_MODE);
            // The column count is sent as two bytes, low byte first, so a width of 384 pixels is
            // sent as 0x80, 0x01. Widths above 65535 lose their high bits.
            mOutputStream.write(new byte[]{(byte) (0x00ff & pixels[y].length), (byte) ((0xff00 & pixels[y].length) >> 8)});
            for (int x = 0; x < pixels[y].length; x++) {
                mOutputStream.write(recollectSlice(y, x, pixels));
            }
            mOutputStream.write(new byte[]{(byte) 10});
        }
    }

    // packs 24 vertical pixels of column x, starting at row y, into 3 bytes
    private byte[] recollectSlice(int y, int x, int[][] img) {
        byte[] bytes = new byte[3];
        int idx = 0;
        // Three groups of 8 rows make up the 3 bytes, and bit 7 of each byte holds the topmost
        // row. Rows past the end of the image break out and stay 0. For example, with a height of
        // 30, the band at y=24 fills only the top 6 bits of its first byte.
        for (int slice = y; slice < y + 24 && idx < 3; slice += 8, idx++) {
            byte b = 0;
            for (int bit = 0; bit < 8; bit++) {
                int mappedYPos = slice + bit;
                if (mappedYPos >= img.length) {
                    break;
                }
                boolean v = shouldPrintColor(img[mappedYPos][x]);
                b |= v ? (1 << (7 - bit)) : 0;

            }
            bytes[idx] = b;
        }
        return bytes;
    }

    private boolean shouldPrintColor(int col) {
        final int threshold = 127;
        int a, r, g, b, luminance;
        a = (col >> 24) & 0xff;
        // A pixel that is not fully opaque is never printed.
        if (a != 0xff) {// Ignore transparencies
            return false;
        }
        r = (col >> 16) & 0xff;
        g = (col >> 8) & 0xff;
        b = col & 0xff;

        // This gives a weighted grey level from 0 to 255. Pure red gives 76 and prints. Pure green
        // gives 149 and pure white gives 255, so neither prints.
        luminance = (int) (0.299 * r + 0.587 * g + 0.114 * b);

        return luminance < threshold;
    }

    private int getRGB(Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        // The alpha is kept, so shouldPrintColor can skip pixels that are not fully opaque.
        return Color.argb(Color.alpha(pixel), Color.red(pixel), Color.green(pixel), Color.blue(pixel));
    }

}
