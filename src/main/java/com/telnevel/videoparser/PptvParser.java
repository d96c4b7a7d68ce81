package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

//pptv.com
public final class PptvParser extends BaseVideoParser {

    public PptvParser() {
        getHttp().setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
    }

    // Expands 16 bytes into 32 lowercase hex characters, low nibble first
    private static int toHex(byte[] bytes, byte[] hex) {
        for (int i = 0; i < 16; i++) {
            hex[i * 2] = (byte)(bytes[i] & 0xF);
            hex[i * 2 + 1] = (byte)((bytes[i] >> 4) & 0xF);
        }
        int len;
        for (len = 0; len < 32; ++len) {
            hex[len] += (hex[len] > 9 ? 'W' : '0');
        }
        hex[32] = 0;
        return len;
    }

    // Builds the time based key expected by the jump server
    private static String buildTimeKey(long time) {
        int i;
        final String key = "qqqqqww";
        byte[] block = new byte[16];
        byte[] keyBytes = new byte[16];
        byte[] hex = new byte[33];
        for (i = 0; i < 16; i++) {
            keyBytes[i] = (i < 7) ? (byte)key.charAt(i) : 0;
        }

        int seconds = (int) (time / 1000 - 100);
        for (i=0; i<16; i++) {
            if (i < 8) {
                block[i] = (byte) ((seconds >> (28 - (i % 8 * 4))) & 0xf);
                block[i] += (block[i] > 9 ? 'W' : '0');
            }
        }

        // fill the unused bytes with random values
        Random random = new Random();
        for (i = 0; i < 16; i++) {
            if (block[i] == 0)
                block[i] = (byte)random.nextInt(256);
        }

        xteaEncrypt(block, keyBytes);
        toHex(block, hex);
        return new String(hex, 0, 32);
    }

    // XTEA-like encryption of the first 8 bytes of block with a key folded from key
    private static void xteaEncrypt(byte[] block, byte[] key) {
        long DELTA = 0x61C88647L;
        long sum;

        long k0, k1, k2, k3;
        long y0, y1, z0, z1;
        int i;

        int keySize = key.length;
        for (i = 0, sum = 0; i < keySize; i++) {
            sum ^= key[i] << ((i % 4) * 8) ;
        }
        k0 = sum;
        sum = 0;
        k1 = (k0 << 8) | (k0 >> 24);
        k2 = (k0 << 16) | (k0 >> 16);
        k3 = (k0 << 24) | (k0 >> 8);
        for (i = 0; i + 16 <= 16; i+=16) {
            sum = 0;
            y0 = z0 = y1 = z1 = 0;
            for (int j = 0; j < 4; ++j) {
                z0 |= (long)(block[j + i] & 0x0FF) << (j * 8);
                z1 |= (long)(block[j + i + 4] & 0x0FF) << (j * 8);
            }

            long x0 = z0 & 0xffffffffL;
            long x1 = z1 & 0xffffffffL;
            int rounds = 32;
            do {
                sum = (sum - DELTA) & (0xffffffffL);
                x0 = x0 + (((x1 << 4) & (0xffffffffL)) + k0 & (0xffffffffL) ^ (x1 + sum) & (0xffffffffL) ^ ((x1 >> 5) & (0xffffffffL)) + k1 & (0xffffffffL));
                x0 = x0 & (0xffffffffL);
                x1 = x1 + (((x0 << 4) & (0xffffffffL)) + k2 & (0xffffffffL) ^ (x0 + sum) & (0xffffffffL) ^ ((x0 >> 5) & (0xffffffffL)) + k3 & (0xffffffffL));
                x1 = x1 & (0xffffffffL);
            } while(--rounds != 0);
            y0 = x0 & 0xffffffffL;
            y1 = x1 & 0xffffffffL;
            for (int j = 0; j < 4; j++) {
                byte value = (byte)((y0 >> (j * 8)) & 0xFFL);
                block[j + i] = value;
                value = (byte)((y1 >> (j * 8)) & 0xFFL);
                block[j + i + 4] = value;
            }
        }
    }

    @Override
    public boolean canParse(Uri uri) {
        return uri.getHost().toLowerCase().indexOf("pptv.com") >= 0;
    }

    @Override
    public HashMap<VideoDefinition, String> parse2(Uri uri)  throws ParserException {
    	HashMap<VideoDefinition, String> videoStreamUrls = new HashMap<VideoDefinition, String>();
        String desktopUrl = "";
        if(uri.toString().indexOf("m.pptv.com") >= 0) {
        	desktopUrl = uri.toString().replaceAll("m.pptv.com", "v.pptv.com");
        }
        VideoInfo videoInfo;
        if(desktopUrl == "") {
        	videoInfo = buildVideoInfo(uri.toString());
        } else {
        	videoInfo = buildVideoInfo(desktopUrl);
        }
        try {
            fetchPptvXmlStreams(videoInfo, videoStreamUrls);
        } catch (ParserException e) {
        	fetchP2pStreams(videoInfo, videoStreamUrls);
        } catch (Exception e) {
        	throw new ParserException(ErrorCode.kJavaException, "parseVod error " + e.getMessage());
        }
        return videoStreamUrls;
    }
    
    private VideoInfo buildVideoInfo(String pageUrl)  throws ParserException  {
    	String requestUrl;
    	if(pageUrl.contains("?")) {
    		requestUrl = pageUrl + "&r=" + new Random().nextInt();
    	} else {
    		requestUrl = pageUrl + "?" + new Random().nextInt();
    	}
    	String text = getHttp().get(requestUrl); 

        String id = ""; 
        String idRegex = "['\"]id['\"][\\s]*:[\\s]*['\"]?([0-9]+)['\"]?";
        Pattern idPattern = Pattern.compile(idRegex);
        Matcher idMatcher = idPattern.matcher(text);
        
        String channelIdRegex = "channel_id['\"]*[\\s]*:[\\s]*['\"]*([0-9]+)";
        Pattern channelIdPattern = Pattern.compile(channelIdRegex);
        Matcher channelIdMatcher = channelIdPattern.matcher(text);
        if(idMatcher!=null && idMatcher.find() && idMatcher.groupCount()>0) {
            id = idMatcher.group(1);
	  	} else if(channelIdMatcher!=null && channelIdMatcher.find() && channelIdMatcher.groupCount()>0) {
            id = channelIdMatcher.group(1);
	    }
        
        String pidRegex = "/pid/([\\d]+?).js";
        Pattern pidPattern = Pattern.compile(pidRegex);
        Matcher pidMatcher = pidPattern.matcher(text);
        String pid = "";
        if(pidMatcher!=null && pidMatcher.find() && pidMatcher.groupCount()>0) {
            pid = pidMatcher.group(1);
    	}
        String vvid = UUID.randomUUID().toString().trim();
        
        String ctxRegex = "\"ctx\":\"([^\"]+)\"";
        Pattern ctxPattern = Pattern.compile(ctxRegex);
        Matcher ctxMatcher = ctxPattern.matcher(text);
        if(ctxMatcher!=null && ctxMatcher.find() && ctxMatcher.groupCount()>0) {
        	text = ctxMatcher.group(1);
        	try {
				text = URLDecoder.decode(text, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
    	}
        
        String duration = "";
        String durationRegex = "duration=(\\d*?)&";
        Pattern durationPattern = Pattern.compile(durationRegex);
        Matcher durationMatcher = durationPattern.matcher(text);
        if(durationMatcher!=null && durationMatcher.find() && durationMatcher.groupCount()>0) {
        	duration = durationMatcher.group(1);
    	}
        
        String kk = "";
        String kkRegex = "kk=([^\"]+)";
        Pattern kkPattern = Pattern.compile(kkRegex);
        Matcher kkMatcher = kkPattern.matcher(text);
        if(kkMatcher!=null && kkMatcher.find() && kkMatcher.groupCount()>0) {
        	kk = kkMatcher.group(1);
    	}

        if(StringUtil.stringIsEmpty(id)
        		|| StringUtil.stringIsEmpty(kk)
        		|| StringUtil.stringIsEmpty(pid)
        		|| StringUtil.stringIsEmpty(duration)
        		) {
            throw new ParserException(ErrorCode.kHtmlContentError,
                    "can not find video infos");
        }

        VideoInfo videoInfo = new VideoInfo();
        videoInfo.id = id;
        videoInfo.kk = kk;
        videoInfo.pid = pid;
        videoInfo.duration = duration;
        videoInfo.vvid = vvid;
        videoInfo.pageUrl = requestUrl;
        return videoInfo;
    }
    
    private void fetchPptvXmlStreams(VideoInfo videoInfo, HashMap<VideoDefinition, String> videoStreamUrls) throws ParserException {
    	final String urlFormat = "http://web-play.pptv.com/webplay3-0-%s.xml?zone=8&pid=%s&vvid=%s&version=4&username=&param=type=web.fpp&userType=0&o=0&ppi=%s&type=web.fpp&kk=%s&salt=pv&referrer=http://www.pptv.com/&pageUrl=%s&&sl=1&duration=%s&r=%s";
        long time = new Date().getTime();
        final String ppi = "302c31";
        String url = String.format(urlFormat, videoInfo.id, videoInfo.pid, videoInfo.vvid, ppi, videoInfo.kk, videoInfo.pageUrl, videoInfo.duration, Long.toString(time));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc;
        List<ApiInfo> apiInfos = new ArrayList<ApiInfo>();
      
        try {
            builder = factory.newDocumentBuilder();
            doc = builder.parse(url);

            NodeList nodes = doc.getElementsByTagName("channel");
            if (nodes.item(0) == null) {
            	throw new ParserException(ErrorCode.kInvalidJsonContent, "can not find channel in document");
            }
            Element itemElement = (Element)nodes.item(0);
            nodes = itemElement.getElementsByTagName("file");
            if (nodes.item(0) == null) {
            	throw new ParserException(ErrorCode.kInvalidJsonContent, "can not find file in document");
            }
            itemElement = (Element)nodes.item(0);
            nodes = itemElement.getElementsByTagName("item");
            if (nodes == null || nodes.getLength() <= 0) {
            	throw new ParserException(ErrorCode.kInvalidJsonContent, "No content in file,item's number is 0");
            }
            for (int i = 0; i < nodes.getLength(); i++) {
            	itemElement = (Element)nodes.item(i);
            	String rid = itemElement.getAttribute("rid");
            	String ft = itemElement.getAttribute("ft");
            	if(rid != null && ft != null) {
            		ApiInfo apiInfo = new ApiInfo();
	            	apiInfo.rid = rid;
	            	apiInfo.ft = ft;
	            	apiInfos.add(apiInfo);
            	}
			}
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        if(apiInfos.size() == 0) {
        	throw new ParserException(ErrorCode.kInvalidJsonContent, "apiInfos is empty ,can not get rid and ft");
		}
        fetchSynacastStreams(apiInfos, videoStreamUrls);
        if(videoStreamUrls.size() == 0) {
        	throw new ParserException(ErrorCode.kInvalidJsonContent, "can not parser p2p xml");
		}
	}

    private static void fetchSynacastStreams(List<ApiInfo> apiInfos, HashMap<VideoDefinition, String> videoStreamUrls) throws ParserException {
		final String timeKey = buildTimeKey((new Date()).getTime());

    	final String urlFormat = "http://jump.synacast.com/w/%sdt?type=phone.ios&key=%s";
    	for (ApiInfo apiInfo : apiInfos) {
			final String url = String.format(urlFormat, apiInfo.rid, timeKey);
	        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder builder;
	        Document doc;
	        try {
				builder = factory.newDocumentBuilder();
				doc = builder.parse(url);

				NodeList nodes = doc.getElementsByTagName("server_host");
				if(nodes == null) {
					throw new ParserException(ErrorCode.kHtmlContentError, "can not find server host ip");
				}
				Element element = (Element)nodes.item(0);
				String serverHost = element.getTextContent();
				
				nodes = doc.getElementsByTagName("key");
				if(nodes == null) {
					throw new ParserException(ErrorCode.kHtmlContentError, "can not find key of time");
				}
				element = (Element)nodes.item(0);
				String key = element.getTextContent();
				
				String playUrl = "http://" + serverHost +"/w/" + apiInfo.rid + "?type=phone.ios&key=" + timeKey +"&k=" + key +"&agent=ppap";
				boolean success = checkReachable(playUrl);
				if(!success) {
					nodes = doc.getElementsByTagName("bakhost");
					if(nodes == null) {
						throw new ParserException(ErrorCode.kHtmlContentError, "can not find bak ip");
					}
					element = (Element)nodes.item(0);
					String bakHost = element.getTextContent();
					
					playUrl = "http://" + bakHost +"/w/" + apiInfo.rid + "?type=phone.ios&key=" + timeKey +"&k=" + key +"&agent=ppap";
					success = true;
				}
				if(success) {
					if(apiInfo.ft .equals("0")) {
						videoStreamUrls.put(VideoDefinition.VideoDefinition_SD, playUrl);
						continue;
					} 
					if(apiInfo.ft .equals("1")) {
						videoStreamUrls.put(VideoDefinition.VideoDefinition_HD, playUrl);
						continue;
					} 
					if(apiInfo.ft .equals("2")) {
						videoStreamUrls.put(VideoDefinition.VideoDefinition_HD2, playUrl);
						continue;
					}
					if(apiInfo.ft .equals("3")) {
						videoStreamUrls.put(VideoDefinition.VideoDefinition_BluRay, playUrl);
						continue;
					}
					if(apiInfo.ft .equals("4")) {
						videoStreamUrls.put(VideoDefinition.VideoDefinition_BluRay, playUrl);
						continue;
					}
				}
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
		}
	}

    private static void fetchP2pStreams(VideoInfo videoInfo, HashMap<VideoDefinition, String> videoStreamUrls) throws ParserException {
    	final String urlFormat = "http://play.api.pptv.com/boxplay.api?auth=YOUR_AUTH_KEY&userLevel=0&content=need_drag&id=%s&platform=android3&param=userType%%3D0&vvid=d722b03a-989e-491c-8d7a-64006c6503c6&k_ver=1.1.0.7932&sv=3.8.0&ver=1&type=phone.android&gslbversion=2";
        final String url = String.format(urlFormat, videoInfo.id);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc;
        try {
			builder = factory.newDocumentBuilder();
			doc = builder.parse(url);
	        NodeList nodes = doc.getElementsByTagName("dt");
	        if (nodes != null && nodes.getLength() > 0) {
	            for (int i = 0; i < nodes.getLength(); i++) {
	            	Element element = (Element)nodes.item(i);
		        	
	            	String ft = element.getAttribute("ft");
		        	int ftNumber = Utility.parseInt(ft);
	            	NodeList bwtNodes = element.getElementsByTagName("bwt");
	            	String bwt = "0";
	            	if(bwtNodes != null && bwtNodes.getLength() > 0) {
	            		bwt = bwtNodes.item(0).getTextContent();
	            	}
	            
	            	String playPath = String.format("%s?ft=%s&bwtype=%s", videoInfo.id, ftNumber, bwt);
	            	String playUrl = "pplive://ppvod2/" + URLEncoder.encode(playPath, "UTF-8");
		        	
		        	if(ftNumber == 0) {
		        		videoStreamUrls.put(VideoDefinition.VideoDefinition_SD, playUrl);
		        		continue;
		        	}
		        	if(ftNumber == 1) {
		        		videoStreamUrls.put(VideoDefinition.VideoDefinition_HD, playUrl);
		        		continue;
		        	}
		        	if(ftNumber == 2) {
		        		videoStreamUrls.put(VideoDefinition.VideoDefinition_HD2, playUrl);
		        		continue;
		        	}
		        	if(ftNumber == 3) {
		        		videoStreamUrls.put(VideoDefinition.VideoDefinition_BluRay, playUrl);
		        		continue;
		        	}
				}
	        }
        } catch (SAXException e) {
            e.printStackTrace();
            throw new ParserException(ErrorCode.kInvalidJsonContent, e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            throw new ParserException(ErrorCode.kInvalidJsonContent, e.getMessage());
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            throw new ParserException(ErrorCode.kInvalidJsonContent, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new ParserException(ErrorCode.kInvalidJsonContent, e.getMessage());
        }
        if(videoStreamUrls.size() == 0) {
        	throw new ParserException(ErrorCode.kInvalidJsonContent, "can not parser p2p xml");
        }
	}

}
