/*
 * Sends SMS through an HTTP form-post gateway and tracks delivery state in the SMS journal. init
 * reads the credentials, gateway URL and sender names from a config element. sendMessages posts
 * one message per contact, queries its status at once and journals each outcome through saveSms.
 * updateStatus, called by the inherited polling loop, re-queries one journaled message and saves
 * its new state. The inner SmsHttpClient makes every gateway call, reading the plain-text
 * key:value reply and parsing it with getResultMap into SmsSendInfo or SmsStatus, using the login,
 * password, url and sender fields that init fills.
 */
package bellarel.ejb3.sms.providers;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import itd.dt.dtException;
import itd.dt.requests.dtVO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.jdom.Element;

import bellarel.conf.BellarelConfigXML;
import bellarel.ejb3.entity.SmsJournalEntity;
import bellarel.sms.SmsContact;
import bellarel.sms.SmsDeliveryStatus;
import bellarel.sms.SmsDeliveryStatusCode;
import bellarel.sms.SmsException;
import bellarel.sms.SmsRequestSendMessages;
import bellarel.sms.SmsResponseSendMessages;
import bellarel.sms.SmsSendException;
import bellarel.sms.SmsStatusException;

public class SmsProvider_AlphaSMS extends SmsAbstractProvider {

    private String login = null;
    private String password = null;
    private final ArrayList<String> alfaNames = new ArrayList<String>();
    /**
     * Sender name placed in the from field of every send; init sets it to the first alfa-name
     * flagged default, or to an empty string.
     */
    private String defaultAlfaName = null;
    /**
     * Default gateway endpoint, replaced when the config element carries a url attribute.
     */
    private String url = "https://alphasms.com.ua/api/http.php";

    /**
     * Gateway codes the class compares against: sendMessages counts any code up to SENT_STATUS as
     * successful, SENT_STATUS as sent and RECEIVED_STATUS as finished.
     */
    public static final int
        SENDING_STATUS = 1,       // SENDING
        SENT_STATUS = 2,       // SENT_SUCCESSFUL
        RECEIVED_STATUS = 3;

    /**
     * Reads the login and password child texts, the optional url attribute and every alfa-name
     * under registered-alfa-names. Only the first name with a true default flag becomes
     * defaultAlfaName; later flagged names are listed but do not replace it. Returns true whether
     * or not any of these elements are present.
     */
    public boolean init(Element config) {
        login = BellarelConfigXML.getElementText(config, "login");
        password = BellarelConfigXML.getElementText(config, "password");
        url = config.getAttributeValue("url", url);

        Element alfaNamesElement = BellarelConfigXML.getElement(config, "registered-alfa-names");
        if (alfaNamesElement != null){
            //noinspection unchecked
            for(Object nameElement : alfaNamesElement.getChildren("alfa-name")){
                // getChildren yields a raw list, so entries that are not Elements are skipped.
                if(nameElement instanceof Element){
                    String name = ((Element)nameElement).getTextTrim();
                    alfaNames.add(name);
                    if(defaultAlfaName == null && BellarelConfigXML.isTrue((Element)nameElement, "default")){
                        defaultAlfaName = name;
                    }
                }
            }
        }
        // With no flagged name the from field is sent empty.
        if(defaultAlfaName == null){
            defaultAlfaName = "";
        }

        return true;
    }


    /**
     * Handles contacts in order: formats the phone, sends the message template unchanged, asks the
     * gateway for that message's status and journals the result. The response holds one
     * SmsDeliveryStatus per contact handled. If a send fails, the attempt is journaled without a
     * status and an exception is thrown, so later contacts are not tried and the statuses gathered
     * so far are not returned.
     */
    public SmsResponseSendMessages sendMessages(SmsRequestSendMessages request) throws SmsException {
        SmsHttpClient client = new SmsHttpClient();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        String message = request.getMessageTemplate();
        ArrayList<SmsDeliveryStatus> statuses = new ArrayList<SmsDeliveryStatus>();

        for(SmsContact contact : request.getContacts()) {
            // E164 formatting starts with a plus sign, which substring(1) drops; for example
            // +12345 becomes 12345, the form both sent to the gateway and journaled.
            String phone = phoneUtil.format(contact.getPhone(), PhoneNumberUtil.PhoneNumberFormat.E164).substring(1);
            SmsSendInfo smsInfo;
            SmsStatus smsStatus;
            try {
                smsInfo = client.sendMessage(phone, message);
            } catch (SmsSendException e) {
                // A null status makes saveSms record code 404 together with the exception text.
                saveSms(null, message, phone, request.getCustomerId(), request.getWorderId(), e);
                throw new SmsException(e.getMessage() + " phone="+phone+ " message="+ message);
            }

            SmsDeliveryStatus deliveryStatus = new SmsDeliveryStatus();
            deliveryStatus.setId(smsInfo.getId());
            deliveryStatus.setPhone(phone);

            SmsDeliveryStatusCode code = new SmsDeliveryStatusCode();
            // A failed status lookup right after a successful send is not fatal. The message is
            // recorded as SENDING and successful with the current time, and the loop moves to the
            // next contact.
            try {
                smsStatus = client.getStatusOfMessage(smsInfo.getId());
            } catch (SmsException e) {
                Logger.getLogger(SmsProvider_AlphaSMS.class.getName()).log(Level.WARNING, "messageId=" + smsInfo.getId() + " phone=" + phone, e);
                deliveryStatus.setDate(new Date());
                code.setStatus(SENDING_STATUS);
                code.setSuccessful(true);
                deliveryStatus.setCode(code);
                statuses.add(deliveryStatus);
                saveSms(deliveryStatus, message, phone, request.getCustomerId(), request.getWorderId(), null);
                continue;
            }
            // May be null when the gateway's status_time could not be parsed.
            deliveryStatus.setDate(smsStatus.getStatus_time());

            code.setStatus(smsStatus.getCode());
            // Codes up to 2 mark the message successful, code 2 also marks it sent, and code 3
            // marks it finished only. For example, code 2 yields successful and sent, while code 3
            // yields finished but not successful here.
            if(smsStatus.getCode() <= SENT_STATUS){
                code.setSuccessful(true);
            }
            if(smsStatus.getCode() == SENT_STATUS){
                code.setSent(true);
            }
            if(smsStatus.getCode() == RECEIVED_STATUS){
                code.setFinished(true);
            }
            deliveryStatus.setCode(code);

            statuses.add(deliveryStatus);
            saveSms(deliveryStatus, message, phone, request.getCustomerId(), request.getWorderId(), null);
        }

        SmsResponseSendMessages response = new SmsResponseSendMessages();
        response.setStatuses(statuses);
        return response;
    }

    @Override
    public dtVO updateStatus(dtVO vo) throws dtException {
        String messageId = (String)vo.getProp(SmsJournalEntity.FLD_MESSAGE_ID);
        SmsHttpClient client = new SmsHttpClient();
        SmsStatus status;
        try {
            status = client.getStatusOfMessage(messageId);
        } catch (SmsException e) {
            // Status 405 is one updateSmsStatuses excludes, so a row whose lookup failed is not
            // polled again.
            vo.setProp(SmsJournalEntity.FLD_STATUS_ID, 405);
            vo.setProp(SmsJournalEntity.FLD_STATUS_DATE, new Date());
            executor.save(vo);
            Logger.getLogger(SmsProvider_AlphaSMS.class.getName()).log(Level.SEVERE, "messageId=" + messageId, e);
            return vo;
        }

        vo.setProp(SmsJournalEntity.FLD_STATUS_ID, status.getCode());
        vo.setProp(SmsJournalEntity.FLD_STATUS_DATE, status.getStatus_time());
        if(status.getCode() == SENT_STATUS) {
            vo.setProp(SmsJournalEntity.FLD_SUCCESSFUL, 1);
        }
        if(status.getCode() == RECEIVED_STATUS) {
            vo.setProp(SmsJournalEntity.FLD_FINISHED, 1);
            vo.setProp(SmsJournalEntity.FLD_SUCCESSFUL, 1);
        }
        executor.save(vo);

        return vo;
    }

    /**
     * Makes every gateway call as a form post to url carrying login and password, with a new
     * DefaultHttpClient for each call. Replies are read line by line and concatenated, which drops
     * the line breaks, so each caller puts a newline back before the keys it expects and then
     * parses.
     */
    private class SmsHttpClient {

        public SmsHttpClient() {
        }

        /**
         * Splits the text into lines and each line at its first colon into key and value. Lines
         * with no colon are dropped, a value keeps any further colons, and a repeated key keeps
         * its last value. For example, id:77 followed on the next line by sms_count:1 gives the
         * entries id=77 and sms_count=1.
         */
        private Map<String, String> getResultMap(String result) {
            Map<String, String> map =  new HashMap<String, String>();
            String[] lines = result.split("\n");
            for (String line : lines) {
                String[] parameters = line.split(":", 2);
                if (parameters.length == 2) {
                    map.put(parameters[0], parameters[1]);
                }
            }
            return map;
        }

        /**
         * Posts command send with the sender, phone and message encoded as UTF-8. A non-200 HTTP
         * status, a reply containing errors, or an I/O or stream-state failure each surface as
         * SmsSendException.
         */
        public SmsSendInfo sendMessage(String phone, String message) throws SmsSendException {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);

                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                urlParameters.add(new BasicNameValuePair("version", "http"));
                urlParameters.add(new BasicNameValuePair("login", login));
                urlParameters.add(new BasicNameValuePair("password", password));
                urlParameters.add(new BasicNameValuePair("command", "send"));
                urlParameters.add(new BasicNameValuePair("from", defaultAlfaName));
                urlParameters.add(new BasicNameValuePair("to", phone));
                urlParameters.add(new BasicNameValuePair("message", message));
                post.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));


                HttpResponse response = client.execute(post);

                if(response.getStatusLine().getStatusCode() != 200){
                    throw new SmsSendException(response.getStatusLine().getReasonPhrase() + " statusCode=" + response.getStatusLine().getStatusCode());
                }
                BufferedReader rd = new BufferedReader(
                                        new InputStreamReader(response.getEntity().getContent()));
                StringBuilder result = new StringBuilder();
                String line = "";
                while ((line = rd.readLine()) != null) {
                    result.append(line);
                }

                if(result.toString().contains("errors")){
                    // The error text is the part of the reply between its first colon and the next
                    // colon, if there is one.
                    throw new SmsSendException(result.toString().split(":")[1]);
                }

                // line breaks are lost while reading, restore them before parsing
                return new SmsSendInfo(getResultMap(result.toString().replaceAll("sms_count", "\nsms_count")));
            } catch (IOException e) {
                throw new SmsSendException(e);
            } catch (IllegalStateException e) {
                throw new SmsSendException(e);
            }
        }

        /**
         * Posts command receive with the message id. A non-200 status or an error reply raises
         * SmsStatusException, and I/O or stream-state failures raise SmsException.
         */
        public SmsStatus getStatusOfMessage(String id) throws SmsException {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);

                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                urlParameters.add(new BasicNameValuePair("version", "http"));
                urlParameters.add(new BasicNameValuePair("login", login));
                urlParameters.add(new BasicNameValuePair("password", password));
                urlParameters.add(new BasicNameValuePair("command", "receive"));
                urlParameters.add(new BasicNameValuePair("id", id));
                post.setEntity(new UrlEncodedFormEntity(urlParameters));
                HttpResponse response = client.execute(post);

                if(response.getStatusLine().getStatusCode() != 200){
                    throw new SmsStatusException(response.getStatusLine().getReasonPhrase() + " statusCode="+response.getStatusLine().getStatusCode());
                }

                BufferedReader rd = new BufferedReader(
                                        new InputStreamReader(response.getEntity().getContent()));
                StringBuilder result = new StringBuilder();
                String line = "";
                while ((line = rd.readLine()) != null) {
                    result.append(line);
                }

                if(result.toString().contains("errors")){
                    throw new SmsStatusException(result.toString().split(":")[1]);
                }

                // The break inserted before status also splits off status_time, which starts with
                // status. Example: status:Xcode:2status_time:T becomes lines status:X, code:2 and
                // status_time:T, giving three map entries.
                return new SmsStatus(getResultMap(result.toString().replaceAll("status", "\nstatus").replaceAll("code", "\ncode")));
            } catch (IOException e) {
                throw new SmsException(e);
            } catch (IllegalStateException e) {
                throw new SmsException(e);
            }
        }

        /**
         * Posts command balance and parses the balance entry as a double. Returns null on a
         * non-200 status or an I/O or stream-state failure.
         */
        public Double getBalance() {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);

                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                urlParameters.add(new BasicNameValuePair("version", "http"));
                urlParameters.add(new BasicNameValuePair("login", login));
                urlParameters.add(new BasicNameValuePair("password", password));
                urlParameters.add(new BasicNameValuePair("command", "balance"));
                post.setEntity(new UrlEncodedFormEntity(urlParameters));
                HttpResponse response = client.execute(post);

                if(response.getStatusLine().getStatusCode() != 200){
                    return null;
                }

                BufferedReader rd = new BufferedReader(
                                        new InputStreamReader(response.getEntity().getContent()));

                StringBuilder result = new StringBuilder();
                String line = "";
                while ((line = rd.readLine()) != null) {
                    result.append(line);
                }

                return Double.parseDouble(getResultMap(result.toString()).get("balance"));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private class SmsStatus {
        private String status;
        private int code;
        private Date status_time;

        /**
         * parseInt requires the code entry to be present and numeric. A status_time that does not
         * match yyyy-MM-dd'T'HH:mm:ss leaves the field null.
         */
        public SmsStatus(Map<String, String> statusMap) {
            status = statusMap.get("status");
            code = Integer.parseInt(statusMap.get("code"));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                status_time = format.parse(statusMap.get("status_time"));
            } catch (ParseException e) {
                // status_time stays null
            }
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public Date getStatus_time() {
            return status_time;
        }

        public void setStatus_time(Date status_time) {
            this.status_time = status_time;
        }

        @Override
        public String toString() {
            return "SmsStatus{"
                + "status="        + status+
                ", code="          + code +
                ", status_time="   + status_time +
                '}';
        }
    }

    private class SmsSendInfo {

        private String id;
        private int smsCount;

        /**
         * The id is the gateway message id used for later status queries and stored as the journal
         * message id; parseInt requires sms_count to be present and numeric.
         */
        public SmsSendInfo(Map<String, String> statusMap) {
            id = statusMap.get("id");
            smsCount = Integer.parseInt(statusMap.get("sms_count"));
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getSmsCount() {
            return smsCount;
        }

        public void setSmsCount(int smsCount) {
            this.smsCount = smsCount;
        }
    }
}
