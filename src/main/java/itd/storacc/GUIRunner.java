/*
 * Starts the desktop client: installs a policy that grants every permission, sets the text
 * resource name, configures logging, registers the single shared data connector and then shows the
 * main form. The connector is set before the form is created.
 */
package itd.storacc;

import itd.dt.dtPackageManager;
import itd.resources.TextBundleFactory;
import itd.storacc.gui.forms.StoraccForm;

import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

public class GUIRunner {

    public static void main(String[] args) {
        Policy.setPolicy(new OpenPolicy());
        TextBundleFactory.setDefaultResourceName("bellarel-texts");
        Properties logProps = new Properties();
        PropertyConfigurator.configure(logProps);
        dtPackageManager.setConnector(dtStoraccConnectorFactory.getConnector());
        StoraccForm mf = new StoraccForm();
        mf.setVisible(true);
    }
    
    /**
     * Policy that grants every permission
     */
    private static class OpenPolicy extends Policy {

        @Override
        public boolean implies(ProtectionDomain domain, Permission permission) {
            return true;
        }
        
    }

}
