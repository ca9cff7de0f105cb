/*
 * Runs two manual end-to-end checks from a Swing window. Each check opens a LoadingDialog and
 * starts a SwingWorker. The worker runs the external loadStorageTestData command and waits for it,
 * then looks up TestStorageService by JNDI and calls one server operation. When the worker
 * finishes, done() on the event thread shows the returned ids next to hard-coded expected ids, or
 * shows the error. Cancelling from the dialog interrupts the worker, and the dialog is disposed
 * when the worker completes or is cancelled.
 */
package test;

import itd.dt.dtUtil;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingWorker;

import org.peltalia.misha.Messenger;

import bellarel.ejb.remote.TestStorageService;
import bellarel.gui.LoadingDialog;

public class StorageTest {

    /**
     * Owner window passed to both LoadingDialogs this class creates.
     */
    private Window parent;

    public StorageTest(Window parent) {
        this.parent = parent;
    }


    /**
     * Results are reported later from done() in a message box, not returned to the caller.
     */
    public void testStorage() {
        try {
            final LoadingDialog calcProcessDialog = new LoadingDialog(
                    parent, "Завантажуємо тестові дані...");
            calcProcessDialog
                    .setTitle("Тест нарахування зберігання");

            // Progress text goes from publish on the worker thread to process on the event thread,
            // and the report is the worker's result.
            final SwingWorker<StorageTestReport, String> processWorker = new SwingWorker<StorageTestReport, String>() {

                @Override
                protected StorageTestReport doInBackground() throws Exception {
                    //1. Наповнюємо робочі замовлення тестовими даними
                    Process loadDataProc = Runtime.getRuntime().exec("loadStorageTestData");
                    // Waiting for the loader to exit keeps the server calculation off partially
                    // loaded data. A cancel interrupts this wait with InterruptedException.
                    loadDataProc.waitFor();

                    //2. Викликаємо нараховування на сервері
                    publish("Нараховуємо зберігання...");

                    // The lookup and remote call run on the worker thread, so a slow server does
                    // not freeze the UI.
                    TestStorageService remote = (TestStorageService) dtUtil
                            .remoteLookupJNDI(TestStorageService.JNDI_NAME);

                    return remote.runStorageCalculation();
                }

                @Override
                protected void process(List<String> chunks) {
                    // Several publish calls may arrive batched in one chunks list, and only the
                    // newest text is shown.
                    calcProcessDialog.setText(chunks.get(chunks.size() - 1));
                }

                @Override
                protected void done() {
                    try {
                        // After cancel(true), done() still runs but get() would throw
                        // CancellationException, so the report is skipped and only the finally
                        // block runs.
                        if (!isCancelled()) {
                            calcProcessDialog.setVisible(false);

                            //3. Аналізуємо результати та створюємо звіт           
                            StorageTestReport report = get();
                            
                            //На тестових даних для нових зберігань додаються замовлення під номерами:
                            //1, 4, 14, 15                            
                            List expectedNewStorage = Arrays.asList(1,4,14,15);
                            //Для існуючих зберігань - замовлення 3
                            List expectedExistentStorage = Arrays.asList(3);
                            
                            // Both lists print through List.toString, for example [1, 4, 14, 15],
                            // so the tester compares them by eye and no pass or fail is computed.
                            List realNewStorage = report.getNewWorders();
                            List realExistentStorage = report.getExistentWorders();
                            
                            String message = "Результати тесту:\n";
                            message += "Очікувано нове зберігання в замовленнях:\n";
                            message += expectedNewStorage + "\n";
                            message += "Фактично з'явилось зберігання в замовленнях:\n";
                            message += realNewStorage + "\n\n";
                            
                            message += "Очікувано збільшення зберігання в замовленнях:\n";
                            message += expectedExistentStorage + "\n";
                            message += "Фактично збільшено зберігання в замовленнях:\n";
                            message += realExistentStorage + "\n\n";
                            
                            Messenger.ShowMessage(message);
                        }
                    } catch (Exception e) {
                        // A background or remote failure reaches here wrapped in the
                        // ExecutionException thrown by get().
                        Messenger.ShowError("Помилка при нарахуванні зберігання", e);
                    } finally {
                        calcProcessDialog.dispose();
                    }
                }
            };

            // Registered before showLoading, so a cancel from the visible dialog reaches the
            // worker, and cancel(true) interrupts its thread.
            calcProcessDialog
                    .setCancelEventHandler(new LoadingDialog.CancelEventHandler() {
                        @Override
                        public void onCancel() {
                            processWorker.cancel(true);
                        }
                    });

            processWorker.execute();

            calcProcessDialog.showLoading();
        } catch (Exception ex) {
            // Catches only errors from creating and starting the dialog and worker, because
            // background errors are handled in done().
            Messenger.ShowError(ex);
        }
    }

    /**
     * Same flow and data loader as testStorage, but the server runs notification and the report
     * holds one list of notified ids.
     */
    public void testNotification() {
        try {
            final LoadingDialog notifJobLoadingDialog = new LoadingDialog(parent, "Завантажуємо тестові дані...");
            notifJobLoadingDialog.setTitle("Тест оповіщення клієнтів");

            final SwingWorker<NotificationTestReport, String> notifJob = new SwingWorker<NotificationTestReport, String>() {

                @Override
                protected NotificationTestReport doInBackground() throws Exception {
                    //1. Наповнюємо робочі замовлення тестовими даними
                    Process loadDataProc = Runtime.getRuntime().exec("loadStorageTestData");
                    loadDataProc.waitFor();
                    
                    //2. Викликаємо оповіщення на сервері
                    publish("Оповіщуємо клієнтів..");

                    TestStorageService remote = (TestStorageService) dtUtil
                            .remoteLookupJNDI(TestStorageService.JNDI_NAME);

                    return remote.runStorageNotification();
                }

                @Override
                protected void process(List<String> chunks) {
                    notifJobLoadingDialog.setText(chunks.get(chunks.size() - 1));
                }

                @Override
                protected void done() {
                    try {
                        if (!isCancelled()) {
                            notifJobLoadingDialog.setVisible(false);
                            
                            //3. Аналізуємо результати та створюємо звіт
                            NotificationTestReport report = get();
                            
                            //На тестових даних мають бути оповіщені замовлення:
                            //2,5,6,10,11    
                            List expectedNotified = Arrays.asList(2,5,6,10,11);
                            // Shown next to the expected list for comparison by eye, as in
                            // testStorage.
                            List realNotified = report.getNotifiedWorders();
                            
                            String message = "Результати тесту:\n";
                            message += "Очікувано оповіщення замовлень:\n";
                            message += expectedNotified + "\n";
                            message += "Фактично було оповіщено:\n";
                            message += realNotified + "\n\n";
                            
                            Messenger.ShowMessage(message);
                        }
                    } catch (Exception e) {
                        // Background and remote failures raised through get() end here under the
                        // notification error title.
                        Messenger.ShowError("Помилка при оповіщенні клієнтів", e);
                    } finally {
                        // Disposing in finally releases the dialog whether the job succeeded,
                        // failed or was cancelled.
                        notifJobLoadingDialog.dispose();
                    }
                }
            };

            notifJobLoadingDialog.setCancelEventHandler(new LoadingDialog.CancelEventHandler() {
                @Override
                public void onCancel() {
                    notifJob.cancel(true);
                }
            });

            notifJob.execute();

            notifJobLoadingDialog.showLoading();
        } catch (Exception ex) {
            Messenger.ShowError(ex);
        }
    }
}
