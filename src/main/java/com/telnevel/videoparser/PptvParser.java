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
    private static int toHex(byte[] hextb, byte[] data) {
        for (int i = 0; i < 16; i++) {
            data[i * 2] = (byte)(hextb[i] & 0xF);
            data[i * 2 + 1] = (byte)((hextb[i] >> 4) & 0xF);
        }
        int len;
        for (len = 0; len < 32; ++len) {
            data[len] += (data[len] > 9 ? 'W' : '0');
        }
        data[32] = 0;
        return len;
    }

    // Builds the time based key expected by the jump server
    private static String buildTimeKey(long time) {
        int i;
        final String key = "qqqqqww";
        byte[] kk = new byte[16];
        byte[] hextb = new byte[16];
        byte[] data = new byte[33];
        for (i = 0; i < 16; i++) {
            hextb[i] = (i < 7) ? (byte)key.charAt(i) : 0;
        }

        int seconds = (int) (time / 1000 - 100);
        for (i=0; i<16; i++) {
            if (i < 8) {
                kk[i] = (byte) ((seconds >> (28 - (i % 8 * 4))) & 0xf);
                kk[i] += (kk[i] > 9 ? 'W' : '0');
            }
        }

        // fill the unused bytes with random values
        Random rand = new Random();
        for (i = 0; i < 16; i++) {
            if (kk[i] == 0)
                kk[i] = (byte)rand.nextInt(256);
        }

        xteaEncrypt(kk, hextb);
        toHex(kk, data);
        return new String(data, 0, 32);
    }

    // XTEA-like encryption of the first 8 bytes of kk with a key folded from key
    private static void xteaEncrypt(byte[] kk, byte[] key) {
        long DELTA = 0x61C88647L;
        long sum;

        long k0, k1, k2, k3;
        long y0, y1, z0, z1;
        int i;

        int k_size = key.length;
        for (i = 0, sum = 0; i < k_size; i++) {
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
                z0 |= (long)(kk[j + i] & 0x0FF) << (j * 8);
                z1 |= (long)(kk[j + i + 4] & 0x0FF) << (j * 8);
            }

            long x0 = z0 & 0xffffffffL;
            long x1 = z1 & 0xffffffffL;
            int N = 32;
            do {
                sum = (sum - DELTA) & (0xffffffffL);
                x0 = x0 + (((x1 << 4) & (0xffffffffL)) + k0 & (0xffffffffL) ^ (x1 + sum) & (0xffffffffL) ^ ((x1 >> 5) & (0xffffffffL)) + k1 & (0xffffffffL));
                x0 = x0 & (0xffffffffL);
                x1 = x1 + (((x0 << 4) & (0xffffffffL)) + k2 & (0xffffffffL) ^ (x0 + sum) & (0xffffffffL) ^ ((x0 >> 5) & (0xffffffffL)) + k3 & (0xffffffffL));
                x1 = x1 & (0xffffffffL);
            } while(--N != 0);
            y0 = x0 & 0xffffffffL;
            y1 = x1 & 0xffffffffL;
            for (int j = 0; j < 4; j++) {
                byte value = (byte)((y0 >> (j * 8)) & 0xFFL);
                kk[j + i] = value;
                value = (byte)((y1 >> (j * 8)) & 0xFFL);
                kk[j + i + 4] = value;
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
        String tmp = "";
        if(uri.toString().indexOf("m.pptv.com") >= 0) {
        	tmp = uri.toString().replaceAll("m.pptv.com", "v.pptv.com");
        }
        VideoInfo videoInfo;
        if(tmp == "") {
        	videoInfo = buildVideoInfo(uri.toString());
        } else {
        	videoInfo = buildVideoInfo(tmp);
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
    
    private VideoInfo buildVideoInfo(String url2)  throws ParserException  {
    	String tmp;
    	if(url2.contains("?")) {
    		tmp = url2 + "&r=" + new Random().nextInt();
    	} else {
    		tmp = url2 + "?" + new Random().nextInt();
    	}
    	String text = getHttp().get(tmp); 

        String id = ""; 
        String tmpId = "['\"]id['\"][\\s]*:[\\s]*['\"]?([0-9]+)['\"]?";
        Pattern idp = Pattern.compile(tmpId);
        Matcher idm = idp.matcher(text);
        
        String tmpChannelId = "channel_id['\"]*[\\s]*:[\\s]*['\"]*([0-9]+)";
        Pattern channelIdp = Pattern.compile(tmpChannelId);
        Matcher channelIdm = channelIdp.matcher(text);
        if(idm!=null && idm.find() && idm.groupCount()>0) {
            id = idm.group(1);
	  	} else if(channelIdm!=null && channelIdm.find() && channelIdm.groupCount()>0) {
            id = channelIdm.group(1);
	    }
        
        String tmpPid = "/pid/([\\d]+?).js";
        Pattern pidp = Pattern.compile(tmpPid);
        Matcher pidm = pidp.matcher(text);
        String pid = "";
        if(pidm!=null && pidm.find() && pidm.groupCount()>0) {
            pid = pidm.group(1);
    	}
        String vvid = UUID.randomUUID().toString().trim();
        
        String tmpCtx = "\"ctx\":\"([^\"]+)\"";
        Pattern ctxp = Pattern.compile(tmpCtx);
        Matcher ctxm = ctxp.matcher(text);
        if(ctxm!=null && ctxm.find() && ctxm.groupCount()>0) {
        	text = ctxm.group(1);
        	try {
				text = URLDecoder.decode(text, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
    	}
        
        String duration = "";
        String tmpDur = "duration=(\\d*?)&";
        Pattern durp = Pattern.compile(tmpDur);
        Matcher durm = durp.matcher(text);
        if(durm!=null && durm.find() && durm.groupCount()>0) {
        	duration = durm.group(1);
    	}
        
        String kk = "";
        String tmpKK = "kk=([^\"]+)";
        Pattern kkp = Pattern.compile(tmpKK);
        Matcher kkm = kkp.matcher(text);
        if(kkm!=null && kkm.find() && kkm.groupCount()>0) {
        	kk = kkm.group(1);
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
        videoInfo.pageUrl = tmp;
        return videoInfo;
    }
    
    private void fetchPptvXmlStreams(VideoInfo videoInfo, HashMap<VideoDefinition, String> videoStreamUrls) throws ParserException {
    	final String strURLFormat = "http://web-play.pptv.com/webplay3-0-%s.xml?zone=8&pid=%s&vvid=%s&version=4&username=&param=type=web.fpp&userType=0&o=0&ppi=%s&type=web.fpp&kk=%s&salt=pv&referrer=http://www.pptv.com/&pageUrl=%s&&sl=1&duration=%s&r=%s";
        long time = new Date().getTime();
        final String strPpi = "302c31";
        String strUrl = String.format(strURLFormat, videoInfo.id, videoInfo.pid, videoInfo.vvid, strPpi, videoInfo.kk, videoInfo.pageUrl, videoInfo.duration, Long.toString(time));
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db;
        Document doc;
        List<ApiInfo> apiInfos = new ArrayList<ApiInfo>();
      
        try {
            db = dbf.newDocumentBuilder();
            doc = db.parse(strUrl);

            NodeList nl = doc.getElementsByTagName("channel");
            if (nl.item(0) == null) {
            	throw new ParserException(ErrorCode.kInvalidJsonContent, "can not find channel in document");
            }
            Element itemElement = (Element)nl.item(0);
            nl = itemElement.getElementsByTagName("file");
            if (nl.item(0) == null) {
            	throw new ParserException(ErrorCode.kInvalidJsonContent, "can not find file in document");
            }
            itemElement = (Element)nl.item(0);
            nl = itemElement.getElementsByTagName("item");
            if (nl == null || nl.getLength() <= 0) {
            	throw new ParserException(ErrorCode.kInvalidJsonContent, "No content in file,item's number is 0");
            }
            for (int i = 0; i < nl.getLength(); i++) {
            	itemElement = (Element)nl.item(i);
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
		final String strUrlKey = buildTimeKey((new Date()).getTime());

    	final String strUrlFormat = "http://jump.synacast.com/w/%sdt?type=phone.ios&key=%s";
    	for (ApiInfo apiInfo : apiInfos) {
			final String strUrl = String.format(strUrlFormat, apiInfo.rid, strUrlKey);
	        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        DocumentBuilder db;
	        Document doc;
	        try {
				db = dbf.newDocumentBuilder();
				doc = db.parse(strUrl);

				NodeList nl = doc.getElementsByTagName("server_host");
				if(nl == null) {
					throw new ParserException(ErrorCode.kHtmlContentError, "can not find server host ip");
				}
				Element element = (Element)nl.item(0);
				String strServerHost = element.getTextContent();
				
				nl = doc.getElementsByTagName("key");
				if(nl == null) {
					throw new ParserException(ErrorCode.kHtmlContentError, "can not find key of time");
				}
				element = (Element)nl.item(0);
				String strKey = element.getTextContent();
				
				String strPlayUrlFormat = "http://" + strServerHost +"/w/" + apiInfo.rid + "?type=phone.ios&key=" + strUrlKey +"&k=" + strKey +"&agent=ppap";
				boolean success = checkReachable(strPlayUrlFormat);
				if(!success) {
					nl = doc.getElementsByTagName("bakhost");
					if(nl == null) {
						throw new ParserException(ErrorCode.kHtmlContentError, "can not find bak ip");
					}
					element = (Element)nl.item(0);
					String strBakHost = element.getTextContent();
					
					strPlayUrlFormat = "http://" + strBakHost +"/w/" + apiInfo.rid + "?type=phone.ios&key=" + strUrlKey +"&k=" + strKey +"&agent=ppap";
					success = true;
				}
				if(success) {
					if(apiInfo.ft .equals("0")) {
						videoStreamUrls.put(VideoDefinition.VideoDefinition_SD, strPlayUrlFormat);
						continue;
					} 
					if(apiInfo.ft .equals("1")) {
						videoStreamUrls.put(VideoDefinition.VideoDefinition_HD, strPlayUrlFormat);
						continue;
					} 
					if(apiInfo.ft .equals("2")) {
						videoStreamUrls.put(VideoDefinition.VideoDefinition_HD2, strPlayUrlFormat);
						continue;
					}
					if(apiInfo.ft .equals("3")) {
						videoStreamUrls.put(VideoDefinition.VideoDefinition_BluRay, strPlayUrlFormat);
						continue;
					}
					if(apiInfo.ft .equals("4")) {
						videoStreamUrls.put(VideoDefinition.VideoDefinition_BluRay, strPlayUrlFormat);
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

    private static void fetchP2pStreams(VideoInfo videoInfo, HashMap<VideoDefinition, String> videoStreamUrls2) throws ParserException {
    	final String strUrlFormat = "http://play.api.pptv.com/boxplay.api?auth=YOUR_AUTH_KEY&userLevel=0&content=need_drag&id=%s&platform=android3&param=userType%%3D0&vvid=d722b03a-989e-491c-8d7a-64006c6503c6&k_ver=1.1.0.7932&sv=3.8.0&ver=1&type=phone.android&gslbversion=2";
        final String strUrl = String.format(strUrlFormat, videoInfo.id);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db;
        Document doc;
        try {
			db = dbf.newDocumentBuilder();
			doc = db.parse(strUrl);
	        NodeList nl = doc.getElementsByTagName("dt");
	        if (nl != null && nl.getLength() > 0) {
	            for (int i = 0; i < nl.getLength(); i++) {
	            	Element element = (Element)nl.item(i);
		        	
	            	String ft = element.getAttribute("ft");
		        	int ii = Utility.parseInt(ft);
	            	NodeList nl2 = element.getElementsByTagName("bwt");
	            	String bwt = "0";
	            	if(nl2 != null && nl2.getLength() > 0) {
	            		bwt = nl2.item(0).getTextContent();
	            	}
	            
	            	String tmp = String.format("%s?ft=%s&bwtype=%s", videoInfo.id, ii, bwt);
	            	String strPlayUrlFormat = "pplive://ppvod2/" + URLEncoder.encode(tmp, "UTF-8");
		        	
		        	if(ii == 0) {
		        		videoStreamUrls2.put(VideoDefinition.VideoDefinition_SD, strPlayUrlFormat);
		        		continue;
		        	}
		        	if(ii == 1) {
		        		videoStreamUrls2.put(VideoDefinition.VideoDefinition_HD, strPlayUrlFormat);
		        		continue;
		        	}
		        	if(ii == 2) {
		        		videoStreamUrls2.put(VideoDefinition.VideoDefinition_HD2, strPlayUrlFormat);
		        		continue;
		        	}
		        	if(ii == 3) {
		        		videoStreamUrls2.put(VideoDefinition.VideoDefinition_BluRay, strPlayUrlFormat);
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
        if(videoStreamUrls2.size() == 0) {
        	throw new ParserException(ErrorCode.kInvalidJsonContent, "can not parser p2p xml");
        }
	}

}
