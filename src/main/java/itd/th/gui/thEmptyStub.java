/*
 * Empty placeholder stub: 300 by 21 pixels minimum and preferred size, up to 10000 wide, and
 * enable changes are ignored.
 */
package itd.th.gui;

import java.awt.Dimension;

public class thEmptyStub extends thStub {

    public thEmptyStub() {
        initComponents();
    }

    private void initComponents() {

        setMaximumSize(new Dimension(10000, 21));
        setMinimumSize(new Dimension(300, 21));
        setPreferredSize(new Dimension(300, 21));
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

}
