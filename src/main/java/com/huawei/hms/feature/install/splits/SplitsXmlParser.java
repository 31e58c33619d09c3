/*
 * Reads XML shaped as splits, then module with a name attribute, then language, then entry with
 * key and split attributes. Each complete entry goes into a SplitsBuilder as language key to
 * module name to split. Text and whitespace events are ignored, and any unexpected element is
 * skipped with its whole subtree. The helpers share the parser's position, so each one depends on
 * where the previous step left it.
 */
package com.huawei.hms.feature.install.splits;

import android.text.TextUtils;

import com.huawei.hms.feature.util.Logger;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 拆包Xml解析器，生成拆包关系对照表
 */
public class SplitsXmlParser {

    private static final String TAG = SplitsXmlParser.class.getSimpleName();

    private final XmlPullParser parser;

    private final SplitsBuilder builder;

    SplitsXmlParser(XmlPullParser xmlPullParser) {
        this.parser = xmlPullParser;
        this.builder = new SplitsBuilder();
    }

    private final String readAttribute(String name) {
        // Attribute names must match exactly; a missing attribute gives null, which callers treat
        // as absent.
        for (int i = 0; i < this.parser.getAttributeCount(); i++) {
            if (this.parser.getAttributeName(i).equals(name)) {
                return this.parser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Called while positioned on a start tag; it consumes events up to and including the matching
     * end tag.
     */
    private final void skipElement() throws IOException, XmlPullParserException {
        // Depth starts at 1 for the start tag already read; nested start tags raise it and end
        // tags lower it, so <a><b/></a> is skipped as one unit.
        int depth = 1;
        while (depth != 0) {
            switch (this.parser.next()) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                default:
            }
        }
    }

    // 解析模块下的语言
    private final void parseLanguage(String moduleName) throws XmlPullParserException, IOException {
        while (true) {
            // Called right after a module start tag, so the first end tag reached at this level is
            // </module>, which ends the method.
            if (this.parser.next() == XmlPullParser.END_TAG) {
                return;
            }
            if (this.parser.getEventType() == XmlPullParser.START_TAG) {
                // <language>
                if (TextUtils.equals(this.parser.getName(), "language")) {
                    // 处理具体的语言类型
                    while (true) {
                        // At this level the first end tag is the one closing the current language
                        // element.
                        if (this.parser.next() == XmlPullParser.END_TAG) {
                            break;
                        }
                        if (this.parser.getEventType() == XmlPullParser.START_TAG) {
                            // <entry>
                            if (this.parser.getName().equals("entry")) {
                                // Example: <module name="a"><language><entry key="en"
                                // split="s1"/></language></module> adds en to a to s1. An entry
                                // missing either attribute is skipped without adding anything.
                                String key = readAttribute("key");
                                String split = readAttribute("split");
                                // Attributes must be read before this call because it moves past
                                // the entry. It also consumes the entry's end tag, so the loop
                                // above does not mistake it for the end of the language element.
                                skipElement();
                                // 语言名和Apk应不能为空
                                if (!(key == null || split == null)) {
                                    // 添加语言和拆包名的映射关系
                                    this.builder.addSplit(moduleName, key, split);
                                }
                            } else {
                                skipElement();
                            }
                        }
                    }
                } else {
                    skipElement();
                }
            }
        }
    }


    /**
     * Returns null on any parse error rather than a partial table; on END_DOCUMENT it returns
     * everything collected so far.
     */
    final SplitsLookup parse() {
        try {
            while (true) {
                // 直到解析到文档末尾
                if (this.parser.next() == XmlPullParser.END_DOCUMENT) {
                    return this.builder.build();
                }
                // Only start tags matter here; a top-level element other than splits is skipped
                // with everything inside it.
                if (this.parser.getEventType() == XmlPullParser.START_TAG) {
                    if (this.parser.getName().equals("splits")) {
                        while (true) {
                            // 遇到结束标签 </splits> 时退出
                            if (this.parser.next() == XmlPullParser.END_TAG) {
                                break;
                            }
                            if (this.parser.getEventType() == XmlPullParser.START_TAG) {
                                if (this.parser.getName().equals("module")) {
                                    String name = readAttribute("name");
                                    // A module without a name attribute falls through to
                                    // skipElement, so all its entries are dropped.
                                    if (name != null) {
                                        parseLanguage(name);
                                        // parseLanguage has already consumed the module's end tag,
                                        // so skipping here as well would swallow events of the
                                        // next sibling.
                                        continue;
                                    }
                                }
                                skipElement();
                            }
                        }
                    } else {
                        skipElement();
                    }
                }
            }
        } catch (XmlPullParserException | IOException | IllegalStateException e) {
            Logger.warn(TAG, "Parsing splits.xml failed.");
            return null;
        }
    }
}
