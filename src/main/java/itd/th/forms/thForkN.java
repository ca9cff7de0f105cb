package itd.th.forms;

import itd.th.thPackageManager;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Форма отображения списка объектов, найденных по запросу пользователя.
 * @see thFork
 */
public class thForkN extends thFork {
    // Переменные описания структуры
    private TableModel _tableModel = null;
    private TableColumnModel _tableColumnModel = null;

    // Переменные для связи с заданием
    private int _VONo = 0;

    /**
     * Конструктор, предназначенный для случая запуска задания
     * из родительской формы.
     * @param parent Родительская форма
     * @param pTableModel Модель таблицы со списком найденных объектов
     * @param pTableColumnModel Описание формата вывода данных списка
     * @param writeAccess Признак возможности изменения прочитанных
     * данных (<b>true</b> - возможно; <b>false</b> - только чтение)
     */
    public thForkN(Frame parent, TableModel pTableModel, TableColumnModel pTableColumnModel, Boolean writeAccess) {
        super(parent);
        init(pTableModel, pTableColumnModel, writeAccess);
    }

    /**
     * Конструктор, предназначенный для случая запуска задания
     * из родительской формы.
     * @param parent Родительская форма
     * @param pTableModel Модель таблицы со списком найденных объектов
     * @param pTableColumnModel Описание формата вывода данных списка
     * @param writeAccess Признак возможности изменения прочитанных
     * данных (<b>true</b> - возможно; <b>false</b> - только чтение)
     */
    public thForkN(Dialog parent, TableModel pTableModel, TableColumnModel pTableColumnModel, Boolean writeAccess) {
        super(parent);
        init(pTableModel, pTableColumnModel, writeAccess);
    }

    /**
     * The models are stored before initComponents because the JTable is constructed from these
     * fields. writeAccess is unboxed by setEnabled, so a null value throws NullPointerException.
     */
    private void init(TableModel pTableModel, TableColumnModel pTableColumnModel, Boolean writeAccess) {
        _tableModel = pTableModel;
        _tableColumnModel = pTableColumnModel;

        // Расположение компонентов на форме
        initComponents();

        // Выводим список
        list.setModel(_tableModel);
        list.setColumnModel(_tableColumnModel);

        // Кнопка ввода новой записи доступна только при праве записи
        newItemButton.setEnabled(writeAccess);
    }

    /**
     * Обрабатывает выбор объекта пользователем (по Enter, по кнопке <b>OK</b>
     * или двойным щелчком).<br/>
     * Если в списке выделена строка, её индекс заносится в _VONo,
     * задаётся признак того, что выбор состоялся, и окно закрывается.
     * Если ничего не выделено, ничего не происходит.
     */
    private void itemSelected() {
        // Запросим первый выбранный элемент таблицы.
        int mVONo = list.getSelectedRow();

        // Если он есть ...
        if (mVONo >= 0) {
            // запоминаем найденный элемент и ...
            _VONo = mVONo;

            // задаём признак того, что сделан выбор, и
            // закрываем диалоговое окно.
            _retValue = 1;
            // Only _retValue = 1 marks a real choice. getVONo returns 0 both for the first row and
            // when nothing was chosen, so callers must test the return code before using the
            // index. The stored value is the view row reported by getSelectedRow.
            closeDialog(null);
        }
    }

    /**
     * Возвращает индекс выбранной при помощи формы строки списка
     * @return Индекс выбранной строки или 0, если выбор не был сделан
     */
    public int getVONo() {
        // Возвращаем переданное значение
        return _VONo;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        okButton = new JButton();
        retryButton = new JButton();
        cancelButton = new JButton();
        jPanel3 = new JPanel();
        newItemButton = new JButton();
        openSearchFormButton = new JButton();
        jButton1 = new JButton();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        list = new JTable(_tableModel, _tableColumnModel);

        // A missing key in the text bundle throws MissingResourceException here, and the form is
        // not built.
        setTitle(thPackageManager.getTextBundle().getString("thFork.Title"));
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                // Closing with the window button goes straight to closeDialog and leaves _retValue
                // as it was, without any of the codes the buttons set.
                thForkN.this.closeDialog(evt);
            }
        });

        jPanel1.setLayout(new BorderLayout());

        // The -1 horizontal gap makes adjacent buttons overlap by one pixel.
        jPanel2.setLayout(new GridLayout(1, 3, -1, 0));

        okButton.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        // getResource returns null when the icon is not on the classpath, and ImageIcon then
        // throws NullPointerException. Each icon path must exist in the resources.
        okButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/ok.png"))); // NOI18N
        okButton.setToolTipText(thPackageManager.getTextBundle().getString("thFork.OK"));
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                thForkN.this.okButtonActionPerformed(evt);
            }
        });
        jPanel2.add(okButton);

        retryButton.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        retryButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/reload.png"))); // NOI18N
        retryButton.setToolTipText(thPackageManager.getTextBundle().getString("thFork.Retry"));
        retryButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                thForkN.this.retryButtonActionPerformed(evt);
            }
        });
        jPanel2.add(retryButton);

        cancelButton.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        cancelButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/cancel.png"))); // NOI18N
        cancelButton.setToolTipText(thPackageManager.getTextBundle().getString("thFork.Cancel"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                thForkN.this.cancelButtonActionPerformed(evt);
            }
        });
        jPanel2.add(cancelButton);

        jPanel1.add(jPanel2, java.awt.BorderLayout.EAST);

        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        newItemButton.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        newItemButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/window_new.png"))); // NOI18N
        newItemButton.setToolTipText(thPackageManager.getTextBundle().getString("thFork.NewItem"));
        newItemButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                thForkN.this.newItemButtonActionPerformed(evt);
            }
        });
        jPanel3.add(newItemButton);

        openSearchFormButton.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        openSearchFormButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/find.png"))); // NOI18N
        openSearchFormButton.setToolTipText(thPackageManager.getTextBundle().getString("thFork.OpenSearchForm"));
        openSearchFormButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                thForkN.this.openSearchFormButtonActionPerformed(evt);
            }
        });
        jPanel3.add(openSearchFormButton);

        jPanel1.add(jPanel3, java.awt.BorderLayout.WEST);

        // The disabled button only fills the width left between the WEST and EAST panels.
        jButton1.setEnabled(false);
        jPanel1.add(jButton1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText(thPackageManager.getTextBundle().getString("thFork.ManyItemsFound"));
        // In the NORTH slot BorderLayout uses only the preferred height. The label is therefore 21
        // pixels high and stretched to the full width, and the 45-pixel widths have no effect
        // there.
        jLabel1.setMaximumSize(new Dimension(45, 21));
        jLabel1.setMinimumSize(new Dimension(45, 21));
        jLabel1.setPreferredSize(new Dimension(45, 21));
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        getContentPane().add(jLabel1, java.awt.BorderLayout.NORTH);

        list.setModel(_tableModel);
        list.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // KeyListeners run before the table's key bindings. The row read here is therefore
                // still the one selected before the default Enter action moves the selection down.
                thForkN.this.listKeyPressed(evt);
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // The first click of the pair has already selected the row. A third click reports
                // a count of 3 and is ignored.
                thForkN.this.listMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(list);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 400x300 window. On a 1920x1080 screen it is placed at (760, 390).
        setBounds((screenSize.width-400)/2, (screenSize.height-300)/2, 400, 300);
    }//GEN-END:initComponents

    private void listKeyPressed(KeyEvent evt) {//GEN-FIRST:event_listKeyPressed
        // Проверяем, была ли нажата клавиша ввода (Enter)
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Да, была. Проверяем возможность выбора.
            itemSelected();
        }
    }//GEN-LAST:event_listKeyPressed

    private void listMouseClicked(MouseEvent evt) {//GEN-FIRST:event_listMouseClicked
        // Двойной щелчок делает то же самое, что и нажатие кнопки OK.
        // Проверяем, а была ли произведена последовательность двух щелчков
        if (evt.getClickCount() == 2) {
            // Да. Проверяем возможность выбора и...
            itemSelected();
        }
    }//GEN-LAST:event_listMouseClicked

    /**
     * Writing rights are not checked here; the button is disabled when writing is not allowed.
     */
    private void newItemButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_newItemButtonActionPerformed
        // Задаём признак того, что пользователь ушёл на создание новой записи.
        _retValue = 3;

        // Закрываем диалоговое окно и ...
        closeDialog(null);
    }//GEN-LAST:event_newItemButtonActionPerformed

    private void openSearchFormButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_openSearchFormButtonActionPerformed
        // Закрываем диалоговое окно, задав признак того, что следует открыть форму
        // расширенного поиска.
        _retValue = 274;
        // Return codes set by this form: 0 cancel, 1 row chosen, 2 repeat the query, 3 create a
        // new record, 274 open the extended search form. The caller must recognise each of them.
        closeDialog(null);
    }//GEN-LAST:event_openSearchFormButtonActionPerformed

    private void retryButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_retryButtonActionPerformed
        // Признак повторного запроса к базе
        _retValue = 2;

        // Закрываем диалоговое окно
        closeDialog(null);
    }//GEN-LAST:event_retryButtonActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Задаём признак того, что пользователь отказался от выбора.
        _retValue = 0;

        // Закрываем диалоговое окно и ...
        closeDialog(null);
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // Проверяем возможность выбора
        itemSelected();
    }//GEN-LAST:event_okButtonActionPerformed

    /**
     * Closes the dialog
     */
    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        // If the dialog is modal, hiding it returns control to the caller's setVisible(true).
        // dispose then releases the window and fires windowClosed. Neither step touches _retValue,
        // so the code must be set before calling this.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

    //--------------------------------------------------------
    // Переменные формы
    //--------------------------------------------------------

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelButton;
    private JButton jButton1;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JTable list;
    private JButton newItemButton;
    private JButton okButton;
    private JButton openSearchFormButton;
    private JButton retryButton;
    // End of variables declaration//GEN-END:variables

}
