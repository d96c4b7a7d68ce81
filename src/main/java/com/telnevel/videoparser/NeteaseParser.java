/*
 * Finds stream addresses for 163.com and 126.com video pages. parse2 fetches the page and looks
 * for either a direct appsrc address or a nine-character vid plus a topicid, searching the URL,
 * the page and the first embed tag in turn. A direct address becomes the only SD stream. Otherwise
 * vid and topicId go into a VideoRef and are turned into an XML descriptor URL, whose flv elements
 * give up to three definitions. An empty result throws.
 */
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
	 * Maps each XML quality tag to the definition its nested flv text is stored under; tags absent
	 * from the document are skipped.
	 */
	private static final HashMap<String, VideoDefinition> QUALITY_TAGS;

	static {
		QUALITY_TAGS = new HashMap();
		QUALITY_TAGS.put("flvUrl", VideoDefinition.VideoDefinition_SD);
		QUALITY_TAGS.put("hdUrl", VideoDefinition.VideoDefinition_HD);
		QUALITY_TAGS.put("shdUrl", VideoDefinition.VideoDefinition_HD2);
	}

	public NeteaseParser() {
		String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36";
		// Sets a desktop browser user agent on the client that fetchPage uses; the XML descriptor
		// is loaded by DocumentBuilder itself and does not go through this client.
		getHttp().setUserAgent(userAgent);
	}

	@Override
	public final boolean canParse(Uri uri) {
		String host = uri.getHost().toLowerCase();
		int index = host.indexOf("163.com");
		boolean accepted;
		if (index >= 0)
			accepted = true;
		else
			accepted = host.indexOf("126.com") >= 0;
		return accepted;
	}

	@Override
	public final HashMap<VideoDefinition, String> parse2(
			Uri uri) throws ParserException {
		HashMap streams;
		String pageUrl;
		String vid;
		streams = new HashMap();
		pageUrl = uri.toString();
		// The vid is the nine characters, with no slash or dot, just before .html, so
		// /AB12CD34E.html gives AB12CD34E; failing that, the nine after a # are tried.
		String htmlVidMatch[] = RegexUtil.matchGroups("([^/.]{9})\\.html", pageUrl);
		vid = htmlVidMatch[1];
		if (StringUtil.stringIsEmpty(vid)) {
			String hashVidMatch[] = RegexUtil.matchGroups("#([^/.]{9})", pageUrl);
			vid = hashVidMatch[1];
		}
		String page = getHttp()
				.fetchPage(pageUrl);
		String appsrcMatch[] = RegexUtil.matchGroups("appsrc[\\s]*:[\\s]*[']?([^']+)",
				page);
		String directUrl = appsrcMatch[1];
		String topicIdMatch[] = RegexUtil.matchGroups(
				"[\"]?topicid[\"]?[\\s]*:[\\s]*[\"]?([^\"]+)", page);
		String topicId = topicIdMatch[1];
		// The embed attributes and the narrowed text are searched, for both vid and topicid, only
		// when the page itself has no topicid entry.
		if (StringUtil.stringIsEmpty(topicId)) {
			String searchText = page;
			int embedStart = searchText.indexOf("<embed");
			if (embedStart > 0) {
				String embedTag = "<embed";
				// searchText is narrowed to the text inside the embed tag. The regexes below run on it, or
				// on the whole page if no embed was found.
				searchText = searchText.substring(embedTag.length() + embedStart);
				int embedEnd = searchText.indexOf(">");
				if (embedEnd > 0)
					searchText = searchText.substring(0, embedEnd);
				if (StringUtil.stringIsEmpty(vid)) {
					String embedVidMatch[] = RegexUtil.matchGroups("vid=([^/.]{9})", searchText);
					vid = embedVidMatch[1];
				}
				String embedTopicIdMatch[] = RegexUtil.matchGroups("topicid=([0-9]+)", searchText);
				topicId = embedTopicIdMatch[1];
			}
			if (StringUtil.stringIsEmpty(vid)) {
				String vidMatch[] = RegexUtil.matchGroups("\"vid\":[\\s]?\"([^\"]+)",
						searchText);
				vid = vidMatch[1];
			}
			if (StringUtil.stringIsEmpty(topicId)) {
				String textTopicIdMatch[] = RegexUtil.matchGroups(
						"[\"]?topicid[\"]?[\\s]*:[\\s]*[\"]?([^\"]+)", searchText);
				topicId = textTopicIdMatch[1];
			}
		}
		// A topicId that is still empty falls back to the fixed value 0005, so the XML URL can
		// always be formed.
		if (StringUtil.stringIsEmpty(topicId)) {
			topicId = "0005";
		}
		VideoRef ref;
		// A direct appsrc address wins even when a vid was found; with neither, parsing stops
		// here.
		if (!StringUtil.stringIsEmpty(directUrl)) {
			ref = new VideoRef(this);
			ref.directUrl = directUrl;
		} else {
			if (StringUtil.stringIsEmpty(vid)) {
				throw new ParserException(ErrorCode.kHtmlContentError, "can not find video info");
			}
			ref = new VideoRef(this);
			ref.vid = vid;
			ref.topicId = topicId;
		}
		if (!StringUtil.stringIsEmpty(ref.directUrl)) {
			streams.put(VideoDefinition.VideoDefinition_SD, ref.directUrl);
		} else {
			String xmlUrlFormat = "http://xml.ws.126.net/video/%s/%s/%s_%s.xml";
			Object formatArgs[] = new Object[4];
			// The last two vid characters become directories, so vid AB12CD34E with topicId 0005
			// gives .../video/4/E/0005_AB12CD34E.xml; a vid shorter than two characters would make
			// charAt throw.
			Character secondLastChar = Character
					.valueOf(ref.vid.charAt(-2 + ref.vid.length()));
			formatArgs[0] = secondLastChar;
			Character lastChar = Character
					.valueOf(ref.vid.charAt(-1 + ref.vid.length()));
			formatArgs[1] = lastChar;
			formatArgs[2] = ref.topicId;
			formatArgs[3] = ref.vid;
			String xmlUrl = String.format(xmlUrlFormat, formatArgs);
			Document document = null;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				try {
					// Turning off external entities and entity expansion stops entities declared
					// in the fetched XML from being resolved; a parser that rejects a feature
					// keeps its default.
					factory.setFeature(
							"http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature(
							"http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException unsupported) {
					// not every parser knows these features
				}
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory
						.newDocumentBuilder();
				document = builder.parse(xmlUrl);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			// A parse, I/O or configuration failure above only prints its stack trace and leaves
			// document null, which is reported here.
			if (document == null) {
				throw new ParserException(ErrorCode.kInvalidJsonContent, "can not parse interface");
			}
			for (Map.Entry<String, VideoDefinition> entry : QUALITY_TAGS.entrySet()) {
				String tag = entry.getKey();
				NodeList tagNodes = document.getElementsByTagName(tag);
				if (tagNodes != null && tagNodes.getLength() > 0) {
					// Only the first element of each tag, and the first flv inside it, is read.
					Element tagElement = (Element) tagNodes.item(0);
					String flvTag = "flv";
					NodeList flvNodes = tagElement.getElementsByTagName(flvTag);
					if (flvNodes != null && flvNodes.getLength() > 0) {
						Element flvElement = (Element) flvNodes.item(0);
						String streamUrl = flvElement.getTextContent();
						if (!StringUtil.stringIsEmpty(streamUrl)) {
							streams.put(entry.getValue(), streamUrl);
						}
					}
				}
			}
		}
		// Only the XML path can reach this throw, since the direct path always stores one entry.
		if (streams.size() == 0) {
			throw new ParserException(ErrorCode.kInvalidJsonContent, "can not find any vd info");
		}
		return streams;
	}
}
