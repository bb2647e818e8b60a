package com.peldebex.tools.versionUpdate;

import android.content.Context;
import android.util.Xml;

import com.SydeDex.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;

/**
 * 获取服务器上的更新信息。The server answers with an XML document such as
 * {@code <info><version>1.2</version><url>http://host/SydeDex.apk</url></info>}.
 * The address is R.string.updateInfoPath; the System property "sydedex.update.url" replaces it
 * (runs and tests point it at this machine).
 */
public class UpdateInfoService {
	private Context mContext;

	public UpdateInfoService(Context context) {
		mContext = context;
	}

	// Blocks on the network, so it is called from a worker thread; any failure is thrown.
	public UpdataInfo getUpDateInfo() throws Exception {
		String path = System.getProperty("sydedex.update.url", mContext.getResources().getString(R.string.updateInfoPath));
		InputStream is = new URL(path).openStream();
		try {
			UpdataInfo info = new UpdataInfo();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				if (type == XmlPullParser.START_TAG) {
					if ("version".equals(parser.getName())) {
						info.setVersion(parser.nextText().trim());
					} else if ("url".equals(parser.getName())) {
						info.setUrl(parser.nextText().trim());
					}
				}
				type = parser.next();
			}
			return info;
		} finally {
			is.close();
		}
	}
}
