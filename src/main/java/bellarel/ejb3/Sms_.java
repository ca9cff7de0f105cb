/*
 * JPA static metamodel for Sms, giving typed handles to its single-valued attributes for Criteria
 * queries once the persistence provider fills them in.
 */
package bellarel.ejb3;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Sms.class)
public class Sms_ {

	public static volatile SingularAttribute<Sms, Date> statusDate;
	public static volatile SingularAttribute<Sms, Short> hidden;
	public static volatile SingularAttribute<Sms, Date> smsDate;
	public static volatile SingularAttribute<Sms, String> messageId;
	/**
	 * worderId and customerId are plain Integer attributes, not entity associations, so linking an
	 * SMS to a worder or customer needs explicit predicates on these ids.
	 */
	public static volatile SingularAttribute<Sms, Integer> worderId;
	public static volatile SingularAttribute<Sms, Boolean> finished;
	public static volatile SingularAttribute<Sms, Long> sortNo;
	public static volatile SingularAttribute<Sms, Integer> statusId;
	public static volatile SingularAttribute<Sms, String> phone;
	public static volatile SingularAttribute<Sms, String> name;
	public static volatile SingularAttribute<Sms, Integer> customerId;
	public static volatile SingularAttribute<Sms, String> alias;
	public static volatile SingularAttribute<Sms, String> refined;
	/**
	 * Here id and originalId are Integer, while Customer_ uses Long for its ids.
	 */
	public static volatile SingularAttribute<Sms, Integer> id;
	public static volatile SingularAttribute<Sms, Integer> originalId;
	public static volatile SingularAttribute<Sms, Boolean> successful;
	public static volatile SingularAttribute<Sms, Date> createDate;

}
