// Stand-in for the JCC Chinese converter library (taobe.tec.jcc): simplified to traditional
// conversion, handed on to opencc4j (com.github.houbb:opencc4j).
package taobe.tec.jcc;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.io.IOException;

public final class JChineseConvertor {

	private static JChineseConvertor sInstance;

	private JChineseConvertor() {
	}

	// The library loads its tables here, hence the IOException the callers catch.
	public static synchronized JChineseConvertor getInstance() throws IOException {
		if (sInstance == null) {
			sInstance = new JChineseConvertor();
		}
		return sInstance;
	}

	// Simplified Chinese to traditional Chinese.
	public String s2t(String simplified) {
		return ZhConverterUtil.toTraditional(simplified);
	}
}
