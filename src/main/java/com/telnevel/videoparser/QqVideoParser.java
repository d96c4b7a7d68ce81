/*
 * Resolves a page URL to a single SD stream URL. The video id comes from a vid query parameter
 * first. Failing that, it comes from the URL path if the path passes a consistency check, and
 * otherwise from a vid field in the downloaded page. The id is sent to an XML API whose first
 * vd/vi/url text is a playlist address. That playlist is fetched, findStreamUrl picks its first
 * variant entry, and the entry is prefixed with the playlist URL's directory.
 */
package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class QqVideoParser extends BaseVideoParser {

    // Returns the entry that follows an EXT-X-STREAM-INF line of an HLS playlist.
    private static String findStreamUrl(String playlistData) {
        // Reads line by line while tracking the previous line. Once the previous line holds
        // EXT-X-STREAM-INF, the current line is returned if it has no '#', and otherwise lines are
        // skipped until one without '#' appears. The result is null if the tag never appears or
        // nothing follows it. Any line containing '#' anywhere counts as a tag line.
        StringReader stringReader = new StringReader(playlistData);
        BufferedReader bufferedReader = new BufferedReader(stringReader);

        String line, previousLine;
        String result = null;
        previousLine = null;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                if (line != null && previousLine != null
                        && previousLine.indexOf("EXT-X-STREAM-INF") != -1) {
                    if (line.indexOf("#") == -1) {
                        result = line;
                    } else {
                        do {
                            line = bufferedReader.readLine();
                        } while (line != null && line.indexOf("#") != -1);
                        result = line;
                    }
                    break;
                } else {
                    previousLine = line;
                }
            }
        } catch (IOException e) {
            // The reader wraps an in-memory string. Whatever was found before the error is
            // returned.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean canParse(Uri uri) {
        // A substring test, so any host containing the text is accepted.
        String host = uri.getHost();
        return host.toLowerCase().indexOf("qq.com") >= 0;
    }

    @Override
    public HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
        HashMap<VideoDefinition, String> urlMap = new HashMap<VideoDefinition, String>();
        String pageUrl = uri.toString();
        // The value stops at the next & or at the end, e.g. ?vid=abc123&x=1 gives abc123.
        String[] groups = RegexUtil.matchGroups("vid=([^&]+)", pageUrl);
        String vid = groups[1];

        if (StringUtil.stringIsEmpty(vid)) {
            // the id may be in the path: its first and last two characters are also directory names
            groups = RegexUtil.matchGroups("/(\\S)/(\\S)/(\\S)/([\\S]+?)\\.html", pageUrl);
            if (groups.length == 5) {
                String firstChar = groups[1];
                String secondLastChar = groups[2];
                String lastChar = groups[3];
                vid = groups[4];
                int vidLength = vid.length();
                // The path id must start with the first directory character, have the second
                // directory character as its second-to-last character, end with the third, and be
                // 11 characters long. For example, /x/4/5/x1234567845.html gives x1234567845.
                // Anything else clears vid so the page is fetched.
                if (vid.indexOf(firstChar) != 0
                        || !vid.startsWith(secondLastChar, vidLength - 2)
                        || !vid.endsWith(lastChar)
                        || vid.length() != 11) {
                    vid = "";
                }
            }
        }

        if (StringUtil.stringIsEmpty(vid)) {
            String html = this.getHttp().fetchPage(pageUrl);
            // Quoted or unquoted vid keys followed by a colon match. The value stops at a quote or
            // '|', so vid:"abc|def" yields abc.
            groups = RegexUtil.matchGroups("['\"]?vid['\"]?[\\s]*:[\\s]*['\"]?([^'\"\\|]+)", html);
            vid = groups[1];
        }

        // queryInfo is created only when a vid was found, and the check below rejects both a null
        // queryInfo and an empty id.
        QqVideoInfo queryInfo = null;
        if (!StringUtil.stringIsEmpty(vid)) {
            queryInfo = new QqVideoInfo(this);
            queryInfo.videoId = vid;
        }

        if (queryInfo == null || StringUtil.stringIsEmpty(queryInfo.videoId)) {
            throw new ParserException(ErrorCode.kHtmlContentError, "can not find videoId");
        }

        String videoUrl = null;
        String realUrl = null;
        String playlistApiUrl = "http://vv.video.qq.com/gethls?vid=" + queryInfo.videoId
                + "&otype=xml&format=2";
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // reject DOCTYPE declarations so the response cannot pull in external entities
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // If the parser does not support that feature, turning off entity-reference expansion
            // is the fallback.
            factory.setExpandEntityReferences(false);
        }
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // parse(String) treats the argument as a URI and downloads it itself rather than
            // through getHttp().
            Document document = builder.parse(playlistApiUrl);
            NodeList vdNodes = document.getElementsByTagName("vd");
            // Only the first vd, its first vi and that element's first url are used.
            if (vdNodes != null && vdNodes.getLength() > 0) {
                Element vdElement = (Element) vdNodes.item(0);
                NodeList viNodes = vdElement.getElementsByTagName("vi");
                if (viNodes != null && viNodes.getLength() > 0) {
                    Element viElement = (Element) viNodes.item(0);
                    NodeList urlNodes = viElement.getElementsByTagName("url");
                    if (urlNodes != null && urlNodes.getLength() > 0) {
                        videoUrl = urlNodes.item(0).getTextContent();
                    }
                }
            }
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        if (!StringUtil.stringIsEmpty(videoUrl)) {
            String playlist = getHttp().fetchPage(videoUrl);
            realUrl = findStreamUrl(playlist);
            if (StringUtil.stringIsEmpty(realUrl)) {
                throw new ParserException(ErrorCode.kInvalidJsonContent, "can not get realUrl");
            }
            Pattern pattern = Pattern.compile("(.*/)");
            String prefix = null;
            Matcher matcher = pattern.matcher(videoUrl);
            if (matcher != null && matcher.find()) {
                if (matcher.groupCount() > 0) {
                    prefix = matcher.group(1);
                }
            }
            realUrl = prefix + realUrl;
            urlMap.put(VideoDefinition.VideoDefinition_SD, realUrl);
        }

        // Reached with an empty map only when no playlist address was found in the XML.
        if (urlMap.size() == 0) {
            throw new ParserException(ErrorCode.kInvalidJsonContent, playlistApiUrl);
        }
        return urlMap;
    }
}
