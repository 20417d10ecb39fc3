/*
 * Returns the numbers of documents whose register value equals the given date in the given agenda.
 * It builds a query on Variables.EOL_URL that selects and orders by Number, fetches it through
 * EOL.getData as Variables.user, and reads d:Number from each m:properties element of the XML
 * reply.
 */
package cz.zalronix.ekonomreceipt.ekonomOnline;

import android.app.Activity;

import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.other.xml.XMLParser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Questions {
    public static List<String> getListOfExportedReceipts(Activity activity, String date, String agenda) {
        List<String> list = new ArrayList<>();
        String url = Variables.EOL_URL + "/AgendaData.svc/RegisterDocuments?$filter=RegisterValue%20eq%20'" +
                date + "'&$select=Number&$orderby=Number&agenda=" + agenda;
        String response = EOL.getData(url, activity, Variables.user);
        // A null response yields an empty list, never null.
        if (response != null) {
            XMLParser xmlParser = new XMLParser();
            Document document = xmlParser.getDomElement(response);
            NodeList nodeList = document.getElementsByTagName("m:properties");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element element = (Element) nodeList.item(i);
                if (element != null) {
                    list.add(xmlParser.getValue(element, "d:Number"));
                }
            }
        }
        return list;
    }
}
