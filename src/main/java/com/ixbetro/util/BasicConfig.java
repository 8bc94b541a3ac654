package com.ixbetro.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds string settings taken from the name/value attributes of "meta-data" elements in an XML raw
 * resource. A failed read or parse leaves the map empty instead of throwing.
 */
public class BasicConfig {
    private Map<String, String> values = new HashMap<String, String>();

    public BasicConfig(Context context, int config_xml_id) {
        load(context, config_xml_id);
    }

    /**
     * getIdentifier returns 0 for an unknown name, so openRawResource fails and the config stays
     * empty.
     */
    public BasicConfig(Context context, String config_xml_file, String path) {
        int id = context.getResources().getIdentifier(config_xml_file, path, context.getPackageName());
        load(context, id);
    }

    public BasicConfig(Context context, String config_xml_file, String path, String qdName) {
        int id = context.getResources().getIdentifier(config_xml_file, path, context.getPackageName());
        load(context, id, qdName);
    }

    /**
     * Returns the live map, so a caller's changes show up in later lookups.
     */
    public Map<String, String> getAllConfig() {
        return this.values;
    }

    public String getString(String key, String defaultValue) {
        return values.containsKey(key) ? values.get(key) : defaultValue;
    }

    public void setString(String key, String value) {
        if (values.containsKey(key)) {
            values.remove(key);
        }
        values.put(key, value);
    }

    /**
     * Throws NumberFormatException when a stored value is not a decimal integer. The default is
     * used only when the key is absent.
     */
    public int getInt(String key, int defaultValue) {
        String v = getString(key, String.valueOf(defaultValue));
        return Integer.parseInt(v);
    }

    /**
     * qdName must not be null. It is compared after the try block, so a null would throw out of
     * the constructor.
     */
    private void load(Context context, int config_xml_id, String qdName) {
        Document doc;
        try (InputStream in = context.getResources().openRawResource(config_xml_id)) {
            // Marks the start so the plain branch can rewind after findEncrypt consumes the header
            // bytes.
            in.mark(4);

            if (findEncrypt(in)) {  // 被混淆过的
                // This branch does not rewind, so the buffer holds only the bytes after the
                // three-byte header.
                int length = in.available();
                byte[] data = new byte[length];
                int realLength;
                int readed = 0;
                while (readed < length) {
                    realLength = in.read(data, readed, length - readed);
                    if (realLength == -1) {
                        break;
                    }
                    readed += realLength;
                }
                data = com.ixbetro.util.SimpleEncrypt.decrypt(153, data);

                ByteArrayInputStream is = new ByteArrayInputStream(data);
                DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                doc = docBuilder.parse(is);

            } else {
                in.reset();
                DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                doc = docBuilder.parse(in);
            }
        } catch (Exception e) {
            Log.e("Config", e.toString());
            e.printStackTrace();
            return;
        }

        Element root = doc.getDocumentElement();
        Element defaultNode = null;
        // An sdk node named qdName wins outright. "default" applies only when nothing matches, and
        // then the last such node wins.
        NodeList sdkNodes = root.getElementsByTagName("sdk");
        for (int i = 0; i < sdkNodes.getLength(); i++) {
            Element node = (Element) sdkNodes.item(i);
            String sdkName = node.getAttribute("name");
            if ("default".equals(sdkName)) {
                defaultNode = node;
            } else if (qdName.equals(sdkName)) {
                readConfigValue(node);
                defaultNode = null;
                break;
            }
        }
        if (defaultNode != null) {
            readConfigValue(defaultNode);
        }
    }

    /**
     * True only when the first three bytes match the fixed header. A short read or an IOException
     * gives false.
     */
    private boolean findEncrypt(InputStream in) {
        boolean ret = false;
        byte[] header = new byte[3];
        try {
            int readLen = in.read(header, 0, 3);
            if ((readLen == 3) && (header[0] == -1) && (header[1] == 'f') && (header[2] == -120)) {
                ret = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Descendants at any depth are searched. A repeated name keeps its last value.
     */
    private void readConfigValue(Element node) {
        if (node != null) {
            NodeList nodes = node.getElementsByTagName("meta-data");
            for (int j = 0; j < nodes.getLength(); j++) {
                Element dataNode = (Element) nodes.item(j);
                values.put(dataNode.getAttribute("name"), dataNode.getAttribute("value"));
            }
        }
    }

    private void load(Context context, int config_xml_id) {
        Document doc = null;
        try (InputStream in = context.getResources().openRawResource(config_xml_id)) {
            DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            doc = docBuilder.parse(in);
        } catch (Exception e) {
            Log.e("Config", e.toString());
            e.printStackTrace();
            return;
        }

        // Ignores sdk sections and reads every meta-data element in the document.
        NodeList nodes = doc.getDocumentElement().getElementsByTagName("meta-data");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element node = (Element) nodes.item(i);
            values.put(node.getAttribute("name"), node.getAttribute("value"));
        }
    }
}
