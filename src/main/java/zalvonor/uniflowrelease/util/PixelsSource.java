/*
 * Exposes a row-major buffer of one luminance byte per pixel as a ZXing LuminanceSource.
 */
package zalvonor.uniflowrelease.util;

import com.google.zxing.LuminanceSource;

public class PixelsSource extends LuminanceSource {
	private byte[] m_rawData;
	private int m_width;
	
	public PixelsSource(byte[] rawPixels, int width, int height) {
		super(width, height);
		m_rawData = rawPixels;
		m_width = width;
	}

	@Override
	public byte[] getMatrix() {
		return m_rawData;
	}
	
	@Override
	public byte[] getRow(int y, byte row[])
	{
		// Each call allocates a new array and copies bytes y*width through (y+1)*width-1 into it.
		byte resRow[] = new byte[m_width];
		
		for(int i = m_width * y, j = 0; i < m_width * (y + 1); i++, j++) {
			resRow[j] = m_rawData[i];
		}
		
		return resRow;
	}

}
