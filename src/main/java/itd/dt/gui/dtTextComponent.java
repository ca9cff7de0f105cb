package itd.dt.gui;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Текстовое поле, которое не рисует рамку в нередактируемом состоянии.
 * Вместо рамки ставится пустая рамка с отступами, увеличенными на две
 * позиции слева и справа.
 */
public class dtTextComponent extends JTextField {
    // Исходная рамка для редактируемого состояния
    Border editableBorder = getBorder();

    public dtTextComponent() {
        // Margins are 2 on the left and right. setEditable(false) adds 2 more to each.
        setMargin(new Insets(0, 2, 0, 2));
        setFont(new Font(getFont().getFontName(), Font.BOLD, getFont().getSize()));
    }

    /**
     * true restores the border taken at construction. false gives an empty border padded by margin
     * plus 2, e.g. margin 2 gives 4.
     */
    public void setEditable(boolean b) {
        super.setEditable(b);
        Insets insets = getMargin();

        // В нередактируемом состоянии рамка заменяется пустой с отступами
        setBorder(b ? editableBorder : new EmptyBorder(insets.top, insets.left+2, insets.bottom, insets.right+2));
    }

}
