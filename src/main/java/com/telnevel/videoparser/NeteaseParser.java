package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class NeteaseParser extends BaseVideoParser {
	/**
	 * Maps each XML tag in the interface reply to the quality it supplies.
	 */
	private static final HashMap<String, VideoDefinition> QUALITY_TAGS;

	static {
		QUALITY_TAGS = new HashMap();
		QUALITY_TAGS.put("flvUrl", VideoDefinition.VideoDefinition_SD);
		QUALITY_TAGS.put("hdUrl", VideoDefinition.VideoDefinition_HD);
		QUALITY_TAGS.put("shdUrl", VideoDefinition.VideoDefinition_HD2);
	}

	public NeteaseParser() {
		// This user agent is set for requests made through getHttp() by this parser.
		String s = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36";
		getHttp().setUserAgent(s);
	}

	@Override
	public final boolean canParse(Uri uri) {
		// Any host containing 163.com or 126.com is accepted.
		String s = uri.getHost().toLowerCase();
		int i = s.indexOf("163.com");
		boolean flag;
		if (i >= 0)
			flag = true;
		else
			flag = s.indexOf("126.com") >= 0;
		return flag;
	}

	@Override
	public final HashMap<VideoDefinition, String> parse2(
			Uri uri) throws ParserException {
		HashMap hashmap;
		String s;
		String s1;
		hashmap = new HashMap();
		s = uri.toString();
		// The video id is exactly nine characters with no '/' or '.'. It is taken before ".html",
		// or failing that after '#'.
		String as[] = RegexUtil.matchGroups("([^/.]{9})\\.html", s);
		s1 = as[1];
		if (StringUtil.stringIsEmpty(s1)) {
			String as1[] = RegexUtil.matchGroups("#([^/.]{9})", s);
			String s2 = as1[1];
			s1 = s2;
		}
		String s3 = getHttp()
				.fetchPage(s);
		// An appsrc value is a direct URL. It skips the XML lookup entirely.
		String as2[] = RegexUtil.matchGroups("appsrc[\\s]*:[\\s]*[']?([^']+)",
				s3);
		String s4 = as2[1];
		String as3[] = RegexUtil.matchGroups(
				"[\"]?topicid[\"]?[\\s]*:[\\s]*[\"]?([^\"]+)", s3);
		String s5 = as3[1];
		// When the page has no topicid, the first <embed> tag is searched instead.
		if (StringUtil.stringIsEmpty(s5)) {
			String s7 = s3;
			int i = s7.indexOf("<embed");
			if (i > 0) {
				String s6 = "<embed";
				// s7 is narrowed to the text inside the embed tag. The regexes below run on it, or
				// on the whole page if no embed was found.
				s7 = s7.substring(s6.length() + i);
				int k = s7.indexOf(">");
				if (k > 0)
					s7 = s7.substring(0, k);
				if (StringUtil.stringIsEmpty(s1)) {
					String as4[] = RegexUtil.matchGroups("vid=([^/.]{9})", s7);
					String s8 = as4[1];
					s1 = s8;
				}
				String as5[] = RegexUtil.matchGroups("topicid=([0-9]+)", s7);
				String s9 = as5[1];
				s5 = s9;
			}
			if (StringUtil.stringIsEmpty(s1)) {
				String as6[] = RegexUtil.matchGroups("\"vid\":[\\s]?\"([^\"]+)",
						s7);
				String s10 = as6[1];
				s1 = s10;
			}
			if (StringUtil.stringIsEmpty(s5)) {
				String as7[] = RegexUtil.matchGroups(
						"[\"]?topicid[\"]?[\\s]*:[\\s]*[\"]?([^\"]+)", s7);
				String s11 = as7[1];
				s5 = s11;
			}
		}
		if (StringUtil.stringIsEmpty(s5)) {
			// Default topic id used when none is found in the page or the embed.
			s5 = "0005";
		}
		VideoRef videoref2;
		// A direct URL takes precedence. Otherwise a vid is required.
		if (!StringUtil.stringIsEmpty(s4)) {
			videoref2 = new VideoRef(this, (byte) 0);
			videoref2.directUrl = s4;
		} else {
			if (StringUtil.stringIsEmpty(s1)) {
				String s13 = "can not find video info";
				throw new ParserException(ErrorCode.kHtmlContentError, s13);
			}
			videoref2 = new VideoRef(this, (byte) 0);
			videoref2.vid = s1;
			videoref2.topicId = s5;
		}
		if (!StringUtil.stringIsEmpty(videoref2.directUrl)) {
			String s31 = videoref2.directUrl;
			hashmap.put(VideoDefinition.VideoDefinition_SD, s31);
		} else {
			// Path parts are the last two vid characters, the topic id and the vid. For example,
			// vid "ABCDEFGHI" with topic "0005" gives .../H/I/0005_ABCDEFGHI.xml. The vid must be
			// at least two characters long.
			String s14 = "http://xml.ws.126.net/video/%s/%s/%s_%s.xml";
			Object aobj[] = new Object[4];
			Character character = Character
					.valueOf(videoref2.vid.charAt(-2 + videoref2.vid.length()));
			aobj[0] = character;
			Character character1 = Character
					.valueOf(videoref2.vid.charAt(-1 + videoref2.vid.length()));
			aobj[1] = character1;
			String s15 = videoref2.topicId;
			aobj[2] = s15;
			String s16 = videoref2.vid;
			aobj[3] = s16;
			String s17 = String.format(s14, aobj);
			Document document = null;
			try {
				DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory
						.newInstance();
				try {
					// External entities are turned off for this remotely fetched XML. Parsers that
					// lack these features throw, and that is ignored.
					documentbuilderfactory.setFeature(
							"http://xml.org/sax/features/external-general-entities", false);
					documentbuilderfactory.setFeature(
							"http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException unsupported) {
					// not every parser knows these features
				}
				documentbuilderfactory.setExpandEntityReferences(false);
				DocumentBuilder documentbuilder = documentbuilderfactory
						.newDocumentBuilder();
				// parse(String) fetches the URI itself, outside getHttp() and without its user
				// agent.
				document = documentbuilder.parse(s17);
			} catch (SAXException saxexception) {
				saxexception.printStackTrace();
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
			} catch (ParserConfigurationException parserconfigurationexception) {
				parserconfigurationexception.printStackTrace();
			}
			// Fetch and parse errors are only logged, then reported here as code 10.
			if (document == null) {
				String s21 = "can not parse interface";
				throw new ParserException(ErrorCode.kInvalidJsonContent, s21);
			}
			// For each tag, the text of the first flv child of its first element is taken. The
			// tags map to distinct qualities, so iteration order does not matter.
			for (Map.Entry<String, VideoDefinition> entry : QUALITY_TAGS.entrySet()) {
				String s18 = entry.getKey();
				NodeList nodelist = document.getElementsByTagName(s18);
				if (nodelist != null && nodelist.getLength() > 0) {
					Element element = (Element) nodelist.item(0);
					String s19 = "flv";
					NodeList nodelist1 = element.getElementsByTagName(s19);
					if (nodelist1 != null && nodelist1.getLength() > 0) {
						Element element1 = (Element) nodelist1.item(0);
						String s20 = element1.getTextContent();
						if (!StringUtil.stringIsEmpty(s20)) {
							VideoDefinition videodefinition = entry
									.getValue();
							hashmap.put(videodefinition, s20);
						}
					}
				}
			}
		}
		if (hashmap.size() == 0) {
			String s32 = "can not find any vd info";
			throw new ParserException(ErrorCode.kInvalidJsonContent, s32);
		}
		return hashmap;
	}
}
