/*
 * Routes a video page URL to the first registered site parser whose canParse accepts its host,
 * then turns that parser's definition-to-URL map into a list of parse results. parse2 is the entry
 * point and delegates to doParse. doParse checks the URI and picks the parser. When the static
 * debug flag is set it appends the map to a daily log file. When the zero-URL test is enabled it
 * drops m3u8 results that BaseVideoParser.isReachable reports unreachable. A thread-local context
 * lets code on the calling thread read extra information through getExtraInfo.
 */
package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.common.BaseSetting;
import com.android.libs.model.ErrorCode;
import com.android.libs.model.IParseResult;
import com.android.libs.model.IParseSource;
import com.android.libs.model.IParserContext;
import com.android.libs.model.IVideoParser;
import com.android.libs.model.ParseResultImp;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final public class VideoParserManager implements IVideoParser {
	private boolean cancelled;
	/**
	 * doParse checks these in list order, so a host that more than one parser accepts always goes
	 * to the earlier one; reordering or inserting entries changes routing.
	 */
	private ArrayList<BaseVideoParser> parsers = null;
	private static boolean debugEnabled = false;
	/**
	 * Holds one context per thread, read by the static getExtraInfo.
	 */
	private static ThreadLocal<IParserContext> currentContext;
	private static boolean defaultEnabled = true;
	/**
	 * When true, doParse checks whether each m3u8 result is reachable before returning it.
	 */
	private boolean testZeroUrlEnabled = false;
	/**
	 * Any result URL containing one of these strings skips the reachability test; see
	 * isAllowedUrl.
	 */
	private List<String> blockedHosts;
	
	
	static {
		currentContext = new ThreadLocal<IParserContext>();
	}
	
	
	public VideoParserManager() {
		this.blockedHosts = new ArrayList<String>();

		
	    this.parsers = new ArrayList<BaseVideoParser>();
	    this.parsers.add(new YoukuParser());
	    this.parsers.add(new TudouParser());
	    this.parsers.add(new SohuParser());
	    this.parsers.add(new LetvParser2());
	    this.parsers.add(new IqiyiParser());
	    this.parsers.add(new PptvParser());
	    this.parsers.add(new QqVideoParser());
	    this.parsers.add(new PpsTvParser());
	    this.parsers.add(new CntvParser());
	    this.parsers.add(new SinaVideoParser());
	    this.parsers.add(new FunshionParser2());
	    this.parsers.add(new M1905Parser());
	    this.parsers.add(new WasuParser());
	    this.parsers.add(new Video56Parser());
	    this.parsers.add(new Ku6Parser());
	    this.parsers.add(new IfengParser());
	    this.parsers.add(new YunpanParser());
	    this.parsers.add(new BaiduPanParser());
	    this.parsers.add(new KankanParser());
	    this.parsers.add(new OpssParser());
	    this.parsers.add(new HunanTvParser());
	    this.parsers.add(new NeteaseParser());
	    this.parsers.add(new ZjstvParser());
	    this.parsers.add(new MtimeParser());
	    this.parsers.add(new YinyuetaiParser());
	    this.parsers.add(new BilibiliParser());
	    this.parsers.add(new AcfunParser());
	    
	    
	    blockedHosts.add("jobsfe.funshion.com");
	    
	}
	
	public final boolean isCancel() {
		return this.cancelled;
	}
	
	public final void cancel() {
		this.cancelled = true;
	}
	
	public final int getVersion() {
		return 201505150;
	}
	
	public final void setTestZeroUrlEnable(boolean testZeroUrlEnabled) {
		this.testZeroUrlEnabled = testZeroUrlEnabled;
	}
	
	private List<IParseResult> doParse(final IParseSource source
			) throws ParserException {
		Date start = new Date();
		String videoUrl = source.getParseSource();
		HashMap<VideoDefinition, String> results = null;
		
		// judge input format
		Uri uri = Uri.parse(videoUrl);
		// A relative or malformed string parses to a URI without a host, and it is rejected here
		// before any parser is asked.
		if (null == uri || null == uri.getHost()) {
			throw new ParserException(
					ErrorCode.kInvalidURLFormat, "soureUrl format error");
		}
		if ((null == this.parsers) || (this.parsers.size() == 0)) {
			throw new ParserException(
					ErrorCode.kJavaException, " ArrayList<BaseParser> null or empty");
		}
		
		// find parser
		final String url = videoUrl;
		boolean parserFound = false;
		for (BaseVideoParser parser : this.parsers) {
			// The first match is final: its parse2 result or exception is used, and no later
			// parser is tried.
			if (parser.canParse(uri)) {
				parserFound = true;
				// if support this domain, try anyway, and throw err soon. 
				results = parser.parse2(uri);
				break;
			}
		}
		if (parserFound == false) {
			throw new ParserException(
					ErrorCode.kUnsupportedParser, "can not find parser for parsing " + uri.toString());
		}
		// test.
		if (debugEnabled && null != results && results.size() > 0) {
			// Results are appended to a per-day file in the temp path; a write failure is ignored,
			// so logging never changes what is returned.
			String todayName = new SimpleDateFormat("yyyy-MM-dd")
					.format(new Date());
			String testedParserlog = StringUtil.combinePath(
					BaseSetting.getTempPath(),
					todayName + ".result");
			try {
				BufferedWriter stream = new BufferedWriter(new FileWriter(
						testedParserlog, true));
				stream.append("\r\n=====================================\r\n");
				stream.append(String.format("url: %s", url));
				stream.append("\r\n");
				for (VideoDefinition define : results.keySet()) {
						stream.append(String.format("%s: %s", define, results.get(define)));
						stream.append("\r\n");
				}
				stream.append("\r\n=====================================\r\n");
				Utility.closeStream(stream);
			} catch (IOException e) {
			}
		}
		
		List<IParseResult> parseResults = new ArrayList<IParseResult>();
		if ( null != results && results.size() > 0) {
			for (VideoDefinition define : results.keySet()) {
				final ParseResultImp parseResult = new ParseResultImp(results.get(define));
				parseResult.setVideoDefinition(define); // 视频清晰度
				// The duration runs from the start of doParse to this entry, so it includes the
				// fetch and any reachability checks on earlier entries.
				parseResult.setParsDuration((new Date()).getTime() - start.getTime());
				final String videoUrlParsed = parseResult.getVideoUrl();
				ArrayList<String> zeroUrls = new ArrayList<String>();
				// A reachability check happens only when testing is on, the URL contains m3u8 and
				// no blocked host appears in it. An unreachable URL is left out, and a reachable
				// one is kept only if it has a definition. Every other URL is kept without a
				// check.
				if (testZeroUrlEnabled && 
					videoUrlParsed != null && videoUrlParsed.contains("m3u8") && isAllowedUrl(videoUrlParsed)) {
					if (BaseVideoParser.isReachable(videoUrlParsed) == false) {
						zeroUrls.add(videoUrlParsed);
					} else {
						if (parseResult.getDefine() != null) {
							parseResults.add(parseResult);
						}
					}
				} else {
					parseResults.add(parseResult);
				}
				
			}
		}
		// Also reached when every m3u8 result failed the reachability test.
		if (parseResults.size() == 0) {
			throw new ParserException(
					ErrorCode.kJavaException, "no video url can play");
		}
		return parseResults;
		
	}
	
	public static Map<String, Object> getExtraInfo() {
		final IParserContext context = currentContext.get();
		Map<String, Object> extraInfo;
		if (context == null) {
			extraInfo = null;
		}
		else {
			try {
				// A missing public getExtraInfo method is signalled by NoSuchMethodException,
				// caught below, so the result is null when no context is bound to this thread or
				// its class lacks that method.
				if (context.getClass().getMethod("getExtraInfo") == null) {
					extraInfo = null;
				}
				else {
					extraInfo = context.getExtraInfo();
				}
			}
			catch (NoSuchMethodException ex) {
				extraInfo = null;
			}
		}
		return extraInfo;
	}
	
	
	private boolean isAllowedUrl(String videoUrlParsed) {
		boolean allowed = true;
		for (String blockedHost : this.blockedHosts) {
			// A plain substring test over the whole URL, so a blocked host that appears in the
			// path or query also excludes the URL from the test.
			if (videoUrlParsed.contains(blockedHost)) {
				allowed = false;
				break;
			}
		}
		
		return allowed;
	}
	
	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	
	@Override
	public IParseResult parse(IParseSource src) {
		throw new UnsupportedOperationException("deprecated");
	}

	
	/**
	 * The parser context argument is not used. Checked parser failures are printed and rethrown
	 * unchanged, and unchecked ones become kJavaException carrying the exception's string form.
	 */
	@Override
	public List<IParseResult> parse2(IParseSource src, Object parserContext)
			throws ParserException {
		try {
			return this.doParse(src);
		} catch (ParserException err) {
			err.printStackTrace();
			throw err;
		} catch (RuntimeException err) {
			// a parser's unchecked failure is reported like any parse failure, not lost on the pool thread
			throw new ParserException(ErrorCode.kJavaException, String.valueOf(err));
		}
		
	}
}
