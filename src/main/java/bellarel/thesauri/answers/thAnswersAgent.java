/*
 * Agent for thesaurus entries of AnswerEntity, with all behaviour inherited.
 */
package bellarel.thesauri.answers;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.AnswerEntity;
import bellarel.thesauri.thBellarelAgent;

public class thAnswersAgent extends thBellarelAgent<ThClass<AnswerEntity>> {
}
