// Stand-in for openeet.lite.EetResponse of the openeet-lite library (not served by any registry):
// reads the answer of the EET registration service (elements by their literal "eet:" names);
// getTime() gives the offset without a colon (…+0100), the form its caller parses with pattern Z.
package openeet.lite;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

public class EetResponse {
    private String uuid;
    private String time;
    private String fik;
    private String errCode;
    private String errText;
    private String warnings;

    public EetResponse(String responseXml) throws ParserConfigurationException, SAXException, IOException {
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(responseXml)), new DefaultHandler() {
            private StringBuilder text;
            private String warningCode;

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                switch (qName) {
                    case "eet:Hlavicka":
                        uuid = attributes.getValue("uuid_zpravy");
                        time = attributes.getValue("dat_prij");
                        if (attributes.getValue("dat_odmit") != null) time = attributes.getValue("dat_odmit");
                        break;
                    case "eet:Potvrzeni":
                        fik = attributes.getValue("fik");
                        break;
                    case "eet:Chyba":
                        errCode = attributes.getValue("kod");
                        text = new StringBuilder();
                        break;
                    case "eet:Varovani":
                        warningCode = attributes.getValue("kod_varov");
                        text = new StringBuilder();
                        break;
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                if (text != null) text.append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                if (qName.equals("eet:Chyba")) {
                    errText = text.toString();
                    text = null;
                } else if (qName.equals("eet:Varovani")) {
                    String warning = "[" + warningCode + "] " + text;
                    warnings = warnings == null ? warning : warnings + "\n" + warning;
                    text = null;
                }
            }
        });
    }

    public boolean isError() {
        return errCode != null;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrText() {
        return errText;
    }

    public String getWarnings() {
        return warnings;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTime() {
        return time == null ? null : time.replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
    }

    public String getFik() {
        return fik;
    }
}
