/*
 * Feeds XML strings through the platform pull parser into SplitsXmlParser and checks the
 * SplitsLookup it builds, which maps each language key to split names across the requested
 * modules. A module element without a name is skipped, along with its entries. Malformed XML
 * yields null rather than an exception.
 */
package com.huawei.hms.feature.install.splits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SplitsXmlParserTest {

    private static SplitsLookup parse(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        return new SplitsXmlParser(parser).parse();
    }

    @Test
    public void moduleWithoutNameIsSkipped() throws Exception {
        SplitsLookup lookup = parse("<splits>\n"
                + "<module name=\"a\"><language><entry key=\"en\" split=\"a.config.en\"/>"
                + "<entry key=\"fr\" split=\"a.config.fr\"/></language></module>\n"
                + "<module><language><entry key=\"de\" split=\"x.config.de\"/></language></module>\n"
                + "<module name=\"b\"><language><entry key=\"en\" split=\"b.config.en\"/></language></module>\n"
                + "</splits>");
        // Merging "a" and "b" gives en → {a.config.en, b.config.en} and fr → {a.config.fr}; "de"
        // comes only from the nameless module, so it is absent.
        Map<String, Set<String>> splits = lookup.getSplitsFor(Arrays.asList("a", "b"));
        assertEquals(new HashSet<>(Arrays.asList("en", "fr")), splits.keySet());
        assertEquals(new HashSet<>(Arrays.asList("a.config.en", "b.config.en")), splits.get("en"));
    }

    @Test
    public void malformedXmlGivesNull() throws Exception {
        // The language and module elements are never closed before splits ends, so parsing cannot
        // finish.
        assertNull(parse("<splits><module name=\"a\"><language></splits>"));
    }
}
