/*
 * Bean metadata telling GUI builders to place child components through getItemEditContentPane
 * instead of on the dialog itself.
 */
package itd.th.gui;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class thItemEditDialogBeanInfo extends SimpleBeanInfo{
    @Override
    public BeanDescriptor getBeanDescriptor(){
        BeanDescriptor desc = new BeanDescriptor(thItemEditDialog.class);
        desc.setValue("containerDelegate", "getItemEditContentPane");
        return desc;
    }
}
