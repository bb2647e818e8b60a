package com.smarthome.common.tools;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class CreateQRCode {

	// 二维码边长(像素)
	private static final int QR_SIZE = 400;

	/**
	 * Encodes content as a QR code. backColor fills the light modules; the dark modules take
	 * topLeftColor, topRightColor, bottomLeftColor or bottomRightColor by the quarter they lie in.
	 * Returns null when the content cannot be encoded.
	 */
	public Bitmap getQRCodeBitmap(String content, int backColor, int topLeftColor, int topRightColor,
			int bottomLeftColor, int bottomRightColor) {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int color = backColor;
				if (matrix.get(x, y)) {
					if (y < height / 2) {
						color = x < width / 2 ? topLeftColor : topRightColor;
					} else {
						color = x < width / 2 ? bottomLeftColor : bottomRightColor;
					}
				}
				pixels[y * width + x] = color;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
