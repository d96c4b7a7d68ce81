/*
 * Resolves one standard-definition stream address for URLs on the interface host accepted by
 * canParse. parse2 fetches the page as XML with the desktop user agent set in the constructor. It
 * then takes the text of the first url element under the first durl of the first video element and
 * stores it under VideoDefinition_SD. Any failure while fetching or reading the XML becomes a
 * ParserException, and an empty result becomes kZeroContent.
 */
package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

//哔哩哔哩
public final class BilibiliParser extends BaseVideoParser {

	public BilibiliParser() {
		super();
		// Every fetch this parser makes through getHttp uses this desktop browser user agent
		// string.
		getHttp().setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
	}
	
	@Override
	public boolean canParse(Uri uri) {
		// Substring match on the lower-cased host, so any longer host containing this text also
		// qualifies.
		if (uri.getHost().toLowerCase().indexOf("interface.bilibili.com") >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri uri)
			throws ParserException {
		HashMap<VideoDefinition, String> result = new HashMap<VideoDefinition, String>();
		String sourceUrl = uri.toString();
		// 分析网站
		if (sourceUrl.startsWith("http://interface")) {
			// Reached only for URLs with the plain http interface prefix; any other form leaves
			// the map empty and ends in the kZeroContent error below.
			String url = null;
			InputStream ips;
			try {
				String xml = this.getHttp().fetchPage(sourceUrl);
				// The fetched text is turned back into UTF-8 bytes so the DOM parser can read it
				// as a stream.
				ips = new ByteArrayInputStream(xml.getBytes("utf-8"));
				Document doc = DocumentBuilderFactory.newInstance()
						.newDocumentBuilder().parse(ips);
				NodeList videoNodes = doc.getElementsByTagName("video");
				if (videoNodes != null && videoNodes.getLength() > 0) {
					NodeList durlNodes = ((Element) videoNodes.item(0))
							.getElementsByTagName("durl");
					// Only the first durl and its first url are used; any further entries are
					// ignored.
					Element durlElem = ((Element) durlNodes.item(0));
					durlNodes = durlElem.getElementsByTagName("url");
					url = durlNodes.item(0).getTextContent();
					// Blank text is not stored, so the size check below reports it as
					// kZeroContent.
					if (!StringUtil.stringIsEmpty(url)) {
						result.put(VideoDefinition.VideoDefinition_SD,url);
					}
				}
			} catch (SAXException e) {
				e.printStackTrace();
				throw new ParserException(ErrorCode.kInvalidJsonContent,
						e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				throw new ParserException(ErrorCode.kInvalidJsonContent,
						e.getMessage());
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				throw new ParserException(ErrorCode.kInvalidJsonContent,
						e.getMessage());
			} catch (Exception e) {
				// Any other failure, such as a missing durl or url element, is also reported as
				// kInvalidJsonContent with its message.
				e.printStackTrace();
				throw new ParserException(ErrorCode.kInvalidJsonContent,
						e.getMessage());
			}
		}

		// An empty map here means the prefix check failed, no video element existed, or the url
		// text was blank.
		if (result.size() == 0) {
			throw new ParserException(ErrorCode.kZeroContent,
					"can not find url");
		}
		return result;
	}
}
