/*
 * Loads an XML resource into a JDOM document once per resource name and hands out wrappers around
 * the single thAgent element whose class attribute equals a given agent class name. getInstance
 * keeps each instance in a static map, so parsing happens only on the first request for a name. A
 * failed parse is logged and reported through Messenger, and the instance is still cached with no
 * document, so every later lookup on it returns null. SimpleFilter selects elements by tag and
 * optional attribute value, and thConfigElement gives typed reads of the found element's
 * attributes and children.
 */
package itd.th;

import itd.resources.TextBundleFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Content;
import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.filter.Filter;
import org.jdom.input.SAXBuilder;
import org.peltalia.misha.Messenger;

public class thResourceBasedConfig {
    private static final Logger LOG = Logger.getLogger(thResourceBasedConfig.class);

    /**
     * Keyed by the resource name exactly as passed to getInstance, so two spellings of the same
     * resource give two separate instances.
     */
    private static final HashMap<String, thResourceBasedConfig> CONFIGS = new HashMap<>();
    private Document _root = null;

    public static thResourceBasedConfig getInstance(String resourceName)
    {
        thResourceBasedConfig config = CONFIGS.get(resourceName);
        if (config == null) {
            config = new thResourceBasedConfig(resourceName);
            CONFIGS.put(resourceName, config);
        }
        return config;
    }

    private thResourceBasedConfig(String resourceName) {
        try {
            // A name without a leading slash is resolved relative to this class's package by
            // Class.getResourceAsStream.
            _root = new SAXBuilder().build(getClass().getResourceAsStream(resourceName));
        } catch (IOException | JDOMException e) {
            LOG.error("Can't read " + resourceName, e);
            Messenger.ShowError("Can't read " + resourceName, e);
        }
    }

    public thConfigElement getThAgentConf(thResourceBasedAgent agent) {
        return getThAgentConf(agent.getClass());
    }

    public thConfigElement getThAgentConf(Class<? extends thResourceBasedAgent> clazz)
    {
        if(_root != null) {
            // getDescendants walks the whole tree, so a thAgent element matches at any depth, not
            // only as a child of the root.
            Iterator<Content> iter = _root.getDescendants(new SimpleFilter("thAgent", "class", clazz.getName()));
            Element retVal = null;
            int foundQuantity = 0;
            while(iter.hasNext()) {
                Content node = iter.next();
                if (node instanceof Element) {
                    retVal = (Element) node;
                    foundQuantity++;
                }
            }
            // Exactly one match is required: two thAgent elements with the same class attribute
            // give foundQuantity 2, which is logged and yields null, and zero matches end the same
            // way.
            if(foundQuantity == 1) {
                return new thConfigElement(retVal);
            } else {
                LOG.error("Can't read configuration for " + clazz.getName() + " found " + Integer.toString(foundQuantity) + " nodes!");
            }
        }
        return null;
    }

    /**
     * Matches an Element by tag name and, when an attribute name is given, also by that
     * attribute's value; content that is not an Element never matches.
     */
    public static class SimpleFilter implements Filter {
        private final String _tagName;
        private final String _attr;
        private final String _value;

        public SimpleFilter(String tagName) {
            _tagName = tagName;
            _attr = null;
            _value = null;
        }

        public SimpleFilter(String tagName, String attr, String value) {
            _tagName = tagName;
            _attr = attr;
            _value = value;
        }

        @Override
        public boolean matches(Object object) {
            if (object instanceof Element) {
                Element el = (Element)object;
                if (_tagName.equals(el.getName())) {
                    // A missing attribute gives null from getAttributeValue, so the equals test is
                    // false and the element is rejected.
                    return _attr == null ? true : _value.equals(el.getAttributeValue(_attr));
                }
            }
            return false;
        }
    }

    public static class thConfigElement {
        private final Element _el;

        public thConfigElement(Element el) {
            _el = el;
        }

        public Element getElement() {
            return _el;
        }

        public String  getStringValueForAttribute(String attributeName) {
            return getElement().getAttributeValue(attributeName);
        }
        /**
         * The attribute value is used as a key into the default text bundle; the looked-up text is
         * returned, not the attribute itself.
         */
        public String  getResourseStringForAttribute(String attributeName) {
            return TextBundleFactory.getDefaultTextBundle().getString(getElement().getAttributeValue(attributeName));
        }

        public Class getClassForAttribute(String attributeName) {
            return getClassForAttribute(attributeName, true);
        }
        
        /**
         * Both a missing attribute and an unknown class name return null, and required only
         * decides whether the case is logged. A missing attribute passes null to Class.forName,
         * which throws the NullPointerException caught below.
         */
        public Class getClassForAttribute(String attributeName, boolean required) {
            try {
                return Class.forName(getElement().getAttributeValue(attributeName));
            } catch (ClassNotFoundException e) {
                if (required) LOG.error("Illegal class name", e);
                return null;
            } catch (NullPointerException e) {
                if (required) LOG.info("Class name is absent: " + attributeName);
                return null;
            }
        }

        /**
         * Copies the matches into a list that stays usable after the walk, unlike getDescendants
         * below, which returns JDOM's lazy iterator.
         */
        public ArrayList<Content> getDescendantsArray(Filter filter) {
            ArrayList<Content> contentArray = new ArrayList<>();
            Iterator<Content> iter = _el.getDescendants(filter);

            while(iter.hasNext()) contentArray.add(iter.next());

            return contentArray;
        }

        public Iterator<Content> getDescendants(Filter filter) {
            return _el.getDescendants(filter);
        }

        /**
         * A missing attribute returns defaultValue silently, while a value that is not an int,
         * such as "abc", is logged and also returns defaultValue.
         */
        public int safeReadInt(String attrName, int defaultValue) {
            try {
                Attribute attr = getElement().getAttribute(attrName);
                if (attr == null) return defaultValue; // атрибута нет в конфиге
                return attr.getIntValue();
            } catch (DataConversionException ex) {
                LOG.error("Error reading int attribute '" + attrName + "'.", ex);
                return defaultValue;
            }
        }

        /**
         * Wraps the first direct child with that name, or returns null rather than an empty
         * wrapper when there is none.
         */
        public thConfigElement getChild(String name) {
            Element child = getElement().getChild(name);
            return child == null ? null : new thConfigElement(child);
        }
    }
}
