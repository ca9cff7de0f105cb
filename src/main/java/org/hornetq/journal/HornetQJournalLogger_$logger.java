/*
 * Turns each journal event method of HornetQJournalLogger into one call on a wrapped JBoss Logging
 * logger, with a fixed level, a fixed message text carrying an HQ code, and an optional exception
 * and parameters. Each public method is final and gets its text from a protected accessor that
 * returns a private static constant, so the level and argument order stay fixed while an override
 * can change the text. Every call goes through the inherited log field set by the constructor, and
 * each call passes FQCN. Every HQ141 message logs at INFO, every HQ142 at WARN and every HQ144 at
 * ERROR. Nothing changes after construction, so methods need no call order.
 */
package org.hornetq.journal;

import java.io.Serializable;

import org.hornetq.core.journal.impl.JournalFile;
import org.jboss.logging.BasicLogger;
import org.jboss.logging.DelegatingBasicLogger;
import org.jboss.logging.Logger;

/**
 * Warning this class consists of generated code.
 */
public class HornetQJournalLogger_$logger extends DelegatingBasicLogger implements
                                                                                         HornetQJournalLogger,
                                                                                         BasicLogger, Serializable {

   /**
    * Fixed serialization version for this Serializable logger; changing it makes instances
    * serialized under the old value fail to deserialize with InvalidClassException.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Class name given to every logv call as the logger class name; JBoss Logging uses it to skip
    * this wrapper's frames when it works out which class and method made the call.
    */
   private static final String FQCN = HornetQJournalLogger_$logger.class.getName();

   /**
    * Wraps an existing JBoss Logging logger; every method below writes through it, so that
    * logger's level settings decide which of these messages are actually emitted.
    */
   public HornetQJournalLogger_$logger(org.jboss.logging.Logger log) {
      super(log);
   }

   @Override
   public final void seqOutOfOrder() {
      // Passes null as the throwable, so no stack trace is printed, and no parameters, so the
      // constant text is logged as it stands at INFO.
      log.logv(FQCN, Logger.Level.INFO, null, seqOutOfOrder$str());
   }

   private static final String seqOutOfOrder = "HQ141006: Sequence out of order on journal";

   /**
    * Returns the shared constant; seqOutOfOrder calls this accessor instead of reading the field,
    * so a subclass that overrides it changes the text while the level stays INFO.
    */
   protected String seqOutOfOrder$str() {
      return HornetQJournalLogger_$logger.seqOutOfOrder;
   }

   @Override
   public final void errorPushingFile(Exception e) {
      // The exception goes in the throwable slot, so the backend prints its stack trace under the
      // message; the text has no placeholders, so the exception's own message appears only in that
      // trace.
      log.logv(FQCN, Logger.Level.ERROR, e, errorPushingFile$str());
   }

   private static final String errorPushingFile = "HQ144002: Error pushing opened file";

   protected String errorPushingFile$str() {
      return HornetQJournalLogger_$logger.errorPushingFile;
   }

   @Override
   public final void timeoutOnWriterShutdown(Throwable e) {
      // Logged at WARN rather than ERROR, with the Throwable attached for its stack trace; any
      // Throwable, not only an Exception, is accepted.
      log.logv(FQCN, Logger.Level.WARN, e, timeoutOnWriterShutdown$str());
   }

   private static final String timeoutOnWriterShutdown = "HQ142026: Timed out on AIO writer shutdown";

   protected String timeoutOnWriterShutdown$str() {
      return HornetQJournalLogger_$logger.timeoutOnWriterShutdown;
   }

   @Override
   public final void errorCallingErrorCallback(Throwable e) {
      log.logv(FQCN, Logger.Level.WARN, e, errorCallingErrorCallback$str());
   }

   private static final String errorCallingErrorCallback = "HQ142025: Error calling onError callback";

   protected String errorCallingErrorCallback$str() {
      return HornetQJournalLogger_$logger.errorCallingErrorCallback;
   }

   @Override
   public final void compactingWithNoAddRecord(Long id) {
      // The id fills {0}. Example: compactingWithNoAddRecord(42L) logs at WARN "HQ142006: Could
      // not find add Record information for record 42 during compacting"; logv formats with
      // MessageFormat, so a larger id such as 12345 shows with locale grouping, as "12,345" in an
      // English locale.
      log.logv(FQCN, Logger.Level.WARN, null, compactingWithNoAddRecord$str(), id);
   }

   /**
    * Holds a single {0} placeholder, matched by the one id argument the log method passes.
    */
   private static final String compactingWithNoAddRecord = "HQ142006: Could not find add Record information for record {0} during compacting";

   protected String compactingWithNoAddRecord$str() {
      return HornetQJournalLogger_$logger.compactingWithNoAddRecord;
   }

   @Override
   public final void compactMergeError(Long id) {
      log.logv(FQCN, Logger.Level.WARN, null, compactMergeError$str(), id);
   }

   private static final String compactMergeError = "HQ142012: Couldn't find tx={0} to merge after compacting";

   protected String compactMergeError$str() {
      return HornetQJournalLogger_$logger.compactMergeError;
   }

   @Override
   public final void errorCompletingCallback(Throwable e) {
      log.logv(FQCN, Logger.Level.WARN, e, errorCompletingCallback$str());
   }

   private static final String errorCompletingCallback = "HQ142024: Error completing callback";

   protected String errorCompletingCallback$str() {
      return HornetQJournalLogger_$logger.errorCompletingCallback;
   }

   @Override
   public final void deletingOrphanedFile(String fileToDelete) {
      // The String is inserted into {0} unchanged; no exception is attached, so only the file name
      // identifies the event.
      log.logv(FQCN, Logger.Level.WARN, null, deletingOrphanedFile$str(), fileToDelete);
   }

   private static final String deletingOrphanedFile = "HQ142019: Deleting orphaned file {0}";

   protected String deletingOrphanedFile$str() {
      return HornetQJournalLogger_$logger.deletingOrphanedFile;
   }

   @Override
   public final void incompatibleNativeLibrary() {
      // No parameters and no throwable; the text names no versions, so the log line does not say
      // which versions differ.
      log.logv(FQCN, Logger.Level.WARN, null, incompatibleNativeLibrary$str());
   }

   private static final String incompatibleNativeLibrary = "HQ142000: You have a native library with a different version than expected";

   protected String incompatibleNativeLibrary$str() {
      return HornetQJournalLogger_$logger.incompatibleNativeLibrary;
   }

   @Override
   public final void errorStartingPoller(Exception e) {
      log.logv(FQCN, Logger.Level.ERROR, e, errorStartingPoller$str());
   }

   private static final String errorStartingPoller = "HQ144001: Error starting poller";

   protected String errorStartingPoller$str() {
      return HornetQJournalLogger_$logger.errorStartingPoller;
   }

   @Override
   public final void fileFinalizedWhileOpen(String fileName) {
      log.logv(FQCN, Logger.Level.WARN, null, fileFinalizedWhileOpen$str(), fileName);
   }

   private static final String fileFinalizedWhileOpen = "HQ142002: Asynchronous File: {0} being finalized with opened state";

   protected String fileFinalizedWhileOpen$str() {
      return HornetQJournalLogger_$logger.fileFinalizedWhileOpen;
   }

   @Override
   public final void errorDeletingFile(Object e) {
      // Although named e and typed Object, the argument is passed as a format parameter, not as
      // the throwable, so it is rendered into {0} through MessageFormat and no stack trace is
      // logged even when an exception is given.
      log.logv(FQCN, Logger.Level.ERROR, null, errorDeletingFile$str(), e);
   }

   private static final String errorDeletingFile = "HQ144000: Failed to delete file {0}";

   protected String errorDeletingFile$str() {
      return HornetQJournalLogger_$logger.errorDeletingFile;
   }

   @Override
   public final void startingThread() {
      // INFO with no parameters; the text is fixed and says nothing about the thread itself.
      log.logv(FQCN, Logger.Level.INFO, null, startingThread$str());
   }

   private static final String startingThread = "HQ141002: starting thread for sync speed test";

   protected String startingThread$str() {
      return HornetQJournalLogger_$logger.startingThread;
   }

   @Override
   public final void errorOpeningFile(Throwable e) {
      // The sixty seconds is only part of the text; this method does not wait or time anything, so
      // the timeout lives with the caller and the text must be changed by hand if that timeout
      // changes.
      log.logv(FQCN, Logger.Level.WARN, e, errorOpeningFile$str());
   }

   private static final String errorOpeningFile = "HQ142030: Could not open a file in 60 Seconds";

   protected String errorOpeningFile$str() {
      return HornetQJournalLogger_$logger.errorOpeningFile;
   }

   @Override
   public final void tempFilesLeftOpen() {
      // WARN with no parameters; the deletion mentioned in the text is done by the caller, not
      // here.
      log.logv(FQCN, Logger.Level.WARN, null, tempFilesLeftOpen$str());
   }

   private static final String tempFilesLeftOpen = "HQ142018: Temporary files were left unnatended after a crash on journal directory, deleting invalid files now";

   protected String tempFilesLeftOpen$str() {
      return HornetQJournalLogger_$logger.tempFilesLeftOpen;
   }

   @Override
   public final void runningJournalBlast(Integer numIts) {
      // numIts fills {0}; for example runningJournalBlast(1000) prints "HQ141000: *** running
      // direct journal blast: 1,000" in an English locale because MessageFormat groups numbers.
      log.logv(FQCN, Logger.Level.INFO, null, runningJournalBlast$str(), numIts);
   }

   private static final String runningJournalBlast = "HQ141000: *** running direct journal blast: {0}";

   protected String runningJournalBlast$str() {
      return HornetQJournalLogger_$logger.runningJournalBlast;
   }

   @Override
   public final void errorReadingFile(Throwable e) {
      log.logv(FQCN, Logger.Level.WARN, e, errorReadingFile$str());
   }

   private static final String errorReadingFile = "HQ142032: Error reading journal file";

   protected String errorReadingFile$str() {
      return HornetQJournalLogger_$logger.errorReadingFile;
   }

   @Override
   public final void errorSchedulingCompacting(Throwable e) {
      // ERROR with the throwable attached for its stack trace; the text has no placeholders.
      log.logv(FQCN, Logger.Level.ERROR, e, errorSchedulingCompacting$str());
   }

   private static final String errorSchedulingCompacting = "HQ144004: Error scheduling compacting";

   protected String errorSchedulingCompacting$str() {
      return HornetQJournalLogger_$logger.errorSchedulingCompacting;
   }

   @Override
   public final void deletingFile(JournalFile file) {
      // The JournalFile object fills {0}, so the logged text is whatever MessageFormat renders for
      // it, which for a non-number, non-date object is its toString.
      log.logv(FQCN, Logger.Level.WARN, null, deletingFile$str(), file);
   }

   private static final String deletingFile = "HQ142009: Deleting {0} as it does not have the configured size";

   protected String deletingFile$str() {
      return HornetQJournalLogger_$logger.deletingFile;
   }

   @Override
   public final void errorReplayingCommands(Throwable e) {
      log.logv(FQCN, Logger.Level.WARN, e, errorReplayingCommands$str());
   }

   private static final String errorReplayingCommands = "HQ142028: Error replaying pending commands after compacting";

   protected String errorReplayingCommands$str() {
      return HornetQJournalLogger_$logger.errorReplayingCommands;
   }

   @Override
   public final void errorReinitializingFile(Throwable e, JournalFile file) {
      // Two separate roles: e is attached as the throwable for its stack trace, while only file
      // fills {0}, so the argument order of the method and of logv differ.
      log.logv(FQCN, Logger.Level.WARN, e, errorReinitializingFile$str(), file);
   }

   private static final String errorReinitializingFile = "HQ142033: Error reinitializing file {0}";

   protected String errorReinitializingFile$str() {
      return HornetQJournalLogger_$logger.errorReinitializingFile;
   }

   @Override
   public final void inconsistencyDuringCompacting(Long transactionID) {
      // The transaction id fills {0}, formatted as a grouped number like the other Long ids in
      // this class.
      log.logv(FQCN, Logger.Level.WARN, null, inconsistencyDuringCompacting$str(), transactionID);
   }

   private static final String inconsistencyDuringCompacting = "HQ142004: Inconsistency during compacting: CommitRecord ID = {0} for an already committed transaction during compacting";

   protected String inconsistencyDuringCompacting$str() {
      return HornetQJournalLogger_$logger.inconsistencyDuringCompacting;
   }

   @Override
   public final void flushRate(Double rate) {
      // rate fills {0}; MessageFormat formats a Double with the locale's default NumberFormat,
      // which keeps at most three fraction digits, so 1234.5678 shows as "1,234.568" in an English
      // locale.
      log.logv(FQCN, Logger.Level.INFO, null, flushRate$str(), rate);
   }

   private static final String flushRate = "HQ141004: Flush rate = {0} flushes / sec";

   protected String flushRate$str() {
      return HornetQJournalLogger_$logger.flushRate;
   }

   @Override
   public final void errorClosingFile(String fileToDelete) {
      // Overload taking a String; it reads the errorClosingFile1 constant while the Throwable
      // overload reads errorClosingFile0, the suffixes keeping the two constants and accessors
      // distinct under one method name.
      log.logv(FQCN, Logger.Level.WARN, null, errorClosingFile1$str(), fileToDelete);
   }

   private static final String errorClosingFile1 = "HQ142020: Couldn't get lock after 60 seconds on closing Asynchronous File: {0}";

   protected String errorClosingFile1$str() {
      return HornetQJournalLogger_$logger.errorClosingFile1;
   }

   @Override
   public final void txMissingElements(Long id) {
      // WARN with the transaction id in {0}; no exception is attached.
      log.logv(FQCN, Logger.Level.WARN, null, txMissingElements$str(), id);
   }

   private static final String txMissingElements = "HQ142014: Transaction {0} is missing elements so the transaction is being ignored";

   protected String txMissingElements$str() {
      return HornetQJournalLogger_$logger.txMissingElements;
   }

   @Override
   public final void errorSubmittingWrite(Throwable e) {
      // WARN with the Throwable attached for its stack trace; the text has no placeholders.
      log.logv(FQCN, Logger.Level.WARN, e, errorSubmittingWrite$str());
   }

   private static final String errorSubmittingWrite = "HQ142034: Exception on submitting write";

   protected String errorSubmittingWrite$str() {
      return HornetQJournalLogger_$logger.errorSubmittingWrite;
   }

   @Override
   public final void noRecordDuringCompactReplay(Long id) {
      // The record id fills {0}; no exception is attached, so the call site is the only further
      // context.
      log.logv(FQCN, Logger.Level.WARN, null, noRecordDuringCompactReplay$str(), id);
   }

   private static final String noRecordDuringCompactReplay = "HQ142007: Can not find record {0} during compact replay";

   protected String noRecordDuringCompactReplay$str() {
      return HornetQJournalLogger_$logger.noRecordDuringCompactReplay;
   }

   @Override
   public final void currentFile(Long fileID, Long id, Long fileFileID, Boolean same) {
      // The four arguments fill {0} to {3} in order; the text contains two line breaks, so one
      // call emits three lines, and same prints as "true" or "false".
      log.logv(FQCN, Logger.Level.INFO, null, currentFile$str(), fileID, id, fileFileID, same);
   }

   /**
    * The \n escapes make the message span several lines, which matters to anything parsing the log
    * one line per entry.
    */
   private static final String currentFile = "HQ141007: Current File on the journal is <= the sequence file.getFileID={0} on the dataFiles\nCurrentfile.getFileId={1} while the file.getFileID()={2}\nIs same = ({3})";

   protected String currentFile$str() {
      return HornetQJournalLogger_$logger.currentFile;
   }

   @Override
   public final void inconsistencyDuringCompactingDelete(Long recordID) {
      log.logv(FQCN, Logger.Level.WARN, null, inconsistencyDuringCompactingDelete$str(), recordID);
   }

   private static final String inconsistencyDuringCompactingDelete = "HQ142005: Inconsistency during compacting: Delete record being read on an existent record (id={0})";

   protected String inconsistencyDuringCompactingDelete$str() {
      return HornetQJournalLogger_$logger.inconsistencyDuringCompactingDelete;
   }

   @Override
   public final void timeoutOnPollerShutdown(Exception e) {
      // Takes an Exception rather than a Throwable, unlike timeoutOnWriterShutdown, but logs it
      // the same way at WARN with its stack trace.
      log.logv(FQCN, Logger.Level.WARN, e, timeoutOnPollerShutdown$str());
   }

   private static final String timeoutOnPollerShutdown = "HQ142022: Timed out on AIO poller shutdown";

   protected String timeoutOnPollerShutdown$str() {
      return HornetQJournalLogger_$logger.timeoutOnPollerShutdown;
   }

   @Override
   public final void compactReadError(JournalFile file) {
      // The JournalFile fills {0} through its string form; no exception is passed, so no stack
      // trace accompanies this warning.
      log.logv(FQCN, Logger.Level.WARN, null, compactReadError$str(), file);
   }

   private static final String compactReadError = "HQ142011: Error on reading compacting for {0}";

   protected String compactReadError$str() {
      return HornetQJournalLogger_$logger.compactReadError;
   }

   @Override
   public final void fileTooSmall() {
      // INFO with no parameters, so the sizes involved are not shown.
      log.logv(FQCN, Logger.Level.INFO, null, fileTooSmall$str());
   }

   private static final String fileTooSmall = "HQ141009: A Free File is less than the maximum data";

   protected String fileTooSmall$str() {
      return HornetQJournalLogger_$logger.fileTooSmall;
   }

   @Override
   public final void couldNotGetLock(String fileName) {
      // The file name fills {0}; the sixty seconds in the text is fixed and not measured here.
      log.logv(FQCN, Logger.Level.WARN, null, couldNotGetLock$str(), fileName);
   }

   private static final String couldNotGetLock = "HQ142001: Could not get lock after 60 seconds on closing Asynchronous File: {0}";

   protected String couldNotGetLock$str() {
      return HornetQJournalLogger_$logger.couldNotGetLock;
   }

   @Override
   public final void ioError(int errorCode, String errorMessage) {
      // The int code is boxed to Integer for the varargs call; errorCode fills {0} and
      // errorMessage {1}, so ioError(5, "Input/output error") logs "HQ144006: IOError code 5,
      // Input/output error" at ERROR.
      log.logv(FQCN, Logger.Level.ERROR, null, ioError$str(), errorCode, errorMessage);
   }

   private static final String ioError = "HQ144006: IOError code {0}, {1}";

   protected String ioError$str() {
      return HornetQJournalLogger_$logger.ioError;
   }

   @Override
   public final void failedToAddFile(JournalFile nextOpenedFile) {
      // Logged at WARN even though the text says the case should never occur; the file fills {0}
      // through its string form.
      log.logv(FQCN, Logger.Level.WARN, null, failedToAddFile$str(), nextOpenedFile);
   }

   private static final String failedToAddFile = "HQ142010: Failed to add file to opened files queue: {0}. This should NOT happen!";

   protected String failedToAddFile$str() {
      return HornetQJournalLogger_$logger.failedToAddFile;
   }

   @Override
   public final void couldNotStopJournalExecutor() {
      // WARN with no parameters; the sixty seconds is part of the text only.
      log.logv(FQCN, Logger.Level.WARN, null, couldNotStopJournalExecutor$str());
   }

   private static final String couldNotStopJournalExecutor = "HQ142017: Couldn't stop journal executor after 60 seconds";

   protected String couldNotStopJournalExecutor$str() {
      return HornetQJournalLogger_$logger.couldNotStopJournalExecutor;
   }

   @Override
   public final void fileIdOutOfOrder() {
      // INFO with no parameters, so the ids involved are not logged.
      log.logv(FQCN, Logger.Level.INFO, null, fileIdOutOfOrder$str());
   }

   private static final String fileIdOutOfOrder = "HQ141008: Free File ID out of order";

   protected String fileIdOutOfOrder$str() {
      return HornetQJournalLogger_$logger.fileIdOutOfOrder;
   }

   @Override
   public final void couldNotStopCompactor() {
      log.logv(FQCN, Logger.Level.WARN, null, couldNotStopCompactor$str());
   }

   private static final String couldNotStopCompactor = "HQ142016: Couldn't stop compactor executor after 120 seconds";

   protected String couldNotStopCompactor$str() {
      return HornetQJournalLogger_$logger.couldNotStopCompactor;
   }

   @Override
   public final void writeRate(Double rate, Long mibPerSec) {
      // rate fills {0} and mibPerSec {1}; for example writeRate(1048576.0, 1L) logs "HQ141003:
      // Write rate = 1,048,576 bytes / sec or 1 MiB / sec" in an English locale.
      log.logv(FQCN, Logger.Level.INFO, null, writeRate$str(), rate, mibPerSec);
   }

   private static final String writeRate = "HQ141003: Write rate = {0} bytes / sec or {1} MiB / sec";

   protected String writeRate$str() {
      return HornetQJournalLogger_$logger.writeRate;
   }

   @Override
   public final void checkFiles() {
      // INFO header line with no parameters; the text ends with a colon and this method prints
      // nothing after it.
      log.logv(FQCN, Logger.Level.INFO, null, checkFiles$str());
   }

   private static final String checkFiles = "HQ141005: Check Data Files:";

   protected String checkFiles$str() {
      return HornetQJournalLogger_$logger.checkFiles;
   }

   @Override
   public final void callbackError(String error) {
      // The error String fills {0} unchanged; no throwable is attached.
      log.logv(FQCN, Logger.Level.WARN, null, callbackError$str(), error);
   }

   private static final String callbackError = "HQ142003: AIO Callback Error: {0}";

   protected String callbackError$str() {
      return HornetQJournalLogger_$logger.callbackError;
   }

   @Override
   public final void preparedTXIncomplete(Long id) {
      // The prepared transaction id fills {0}; WARN only, so logging here does not stop the
      // caller's processing.
      log.logv(FQCN, Logger.Level.WARN, null, preparedTXIncomplete$str(), id);
   }

   private static final String preparedTXIncomplete = "HQ142013: Prepared transaction {0} was not considered completed, it will be ignored";

   protected String preparedTXIncomplete$str() {
      return HornetQJournalLogger_$logger.preparedTXIncomplete;
   }

   @Override
   public final void errorRetrievingID(Throwable e, String fileName) {
      // e is attached as the throwable while fileName fills {0}, so the stack trace and the
      // offending name appear together.
      log.logv(FQCN, Logger.Level.WARN, e, errorRetrievingID$str(), fileName);
   }

   private static final String errorRetrievingID = "HQ142031: Error retrieving ID part of the file name {0}";

   protected String errorRetrievingID$str() {
      return HornetQJournalLogger_$logger.errorRetrievingID;
   }

   @Override
   public final void failedToPerfBlast(Throwable e) {
      // ERROR with the throwable attached; the text has no placeholders.
      log.logv(FQCN, Logger.Level.ERROR, e, failedToPerfBlast$str());
   }

   private static final String failedToPerfBlast = "HQ144005: Failed to performance blast";

   protected String failedToPerfBlast$str() {
      return HornetQJournalLogger_$logger.failedToPerfBlast;
   }

   @Override
   public final void couldNotRemoveFile(JournalFile file) {
      // The JournalFile fills {0} through its string form; no exception is attached.
      log.logv(FQCN, Logger.Level.WARN, null, couldNotRemoveFile$str(), file);
   }

   private static final String couldNotRemoveFile = "HQ142008: Could not remove file {0} from the list of data files";

   protected String couldNotRemoveFile$str() {
      return HornetQJournalLogger_$logger.couldNotRemoveFile;
   }

   @Override
   public final void movingNextFile(JournalFile currentFile) {
      // INFO with the current file in {0}; the text holds two spaces before the placeholder, which
      // carry into the output.
      log.logv(FQCN, Logger.Level.INFO, null, movingNextFile$str(), currentFile);
   }

   private static final String movingNextFile = "HQ141001: moving next file:  {0}";

   protected String movingNextFile$str() {
      return HornetQJournalLogger_$logger.movingNextFile;
   }

   @Override
   public final void errorWritingData(Throwable e, String errorMessage, Integer errorCode) {
      // The parameter order differs from the method signature: errorMessage fills {0} and
      // errorCode {1}, so ("disk full", 28) with an exception logs "HQ142027: Error on writing
      // data! disk full code - 28" plus the stack trace.
      log.logv(FQCN, Logger.Level.WARN, e, errorWritingData$str(), errorMessage, errorCode);
   }

   private static final String errorWritingData = "HQ142027: Error on writing data! {0} code - {1}";

   protected String errorWritingData$str() {
      return HornetQJournalLogger_$logger.errorWritingData;
   }

   @Override
   public final void errorOnIOCallback(String errorMessage) {
      // The message String fills {0}; no throwable is passed, so only that text describes the
      // failure.
      log.logv(FQCN, Logger.Level.WARN, null, errorOnIOCallback$str(), errorMessage);
   }

   private static final String errorOnIOCallback = "HQ142021: Error on IO callback, {0}";

   protected String errorOnIOCallback$str() {
      return HornetQJournalLogger_$logger.errorOnIOCallback;
   }

   @Override
   public final void uncomittedTxFound(Long id) {
      // The discarded transaction id fills {0}; the discarding itself is done by the caller.
      log.logv(FQCN, Logger.Level.WARN, null, uncomittedTxFound$str(), id);
   }

   private static final String uncomittedTxFound = "HQ142015: Uncommitted transaction with id {0} found and discarded";

   protected String uncomittedTxFound$str() {
      return HornetQJournalLogger_$logger.uncomittedTxFound;
   }

   @Override
   public final void errorCompacting(Throwable e) {
      // ERROR with the throwable attached for its stack trace; the text has no placeholders.
      log.logv(FQCN, Logger.Level.ERROR, e, errorCompacting$str());
   }

   private static final String errorCompacting = "HQ144003: Error compacting";

   protected String errorCompacting$str() {
      return HornetQJournalLogger_$logger.errorCompacting;
   }

   @Override
   public final void errorClosingFile(Throwable e) {
      // Throwable overload of errorClosingFile; it reads the errorClosingFile0 constant, has no
      // placeholders, and attaches the exception for its stack trace.
      log.logv(FQCN, Logger.Level.WARN, e, errorClosingFile0$str());
   }

   private static final String errorClosingFile0 = "HQ142029: Error closing file";

   protected String errorClosingFile0$str() {
      return HornetQJournalLogger_$logger.errorClosingFile0;
   }

   @Override
   public final void couldNotCompleteTask(Exception e, String name) {
      // e is attached as the throwable and name fills {0}; the sixty seconds in the text is fixed
      // and not measured by this method.
      log.logv(FQCN, Logger.Level.WARN, e, couldNotCompleteTask$str(), name);
   }

   private static final String couldNotCompleteTask = "HQ142023: Executor on file {0} couldn't complete its tasks in 60 seconds.";

   protected String couldNotCompleteTask$str() {
      return HornetQJournalLogger_$logger.couldNotCompleteTask;
   }
}
