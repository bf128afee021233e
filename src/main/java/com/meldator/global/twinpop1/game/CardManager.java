/*
 * Runs the board of a pair-matching game. It lays out GameCard nodes from shuffled ids and tracks
 * the two cards that are face up. It decides a match or a miss once the second card finishes
 * turning. A touch goes through ccTouchesBegan to clickCard, which fills turningCard;
 * isEndTurningCard then compares values and calls correct (combo, effects, cards shifting down) or
 * wrong (combo reset). Misses pile up in iceList until the third one freezes those cards.
 * Resolving a pair uses EffectManager's shared instance, so EffectManager.make must have run
 * before then.
 */
package com.meldator.global.twinpop1.game;

import com.meldator.global.twinpop1.DefaultValue;
import com.meldator.global.twinpop1.R;
import com.meldator.global.twinpop1.card.GameCard;
import com.meldator.global.twinpop1.card.GenerateRandom;
import com.meldator.global.twinpop1.common.MPreference;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class CardManager {
	public static final int RESULT_WRONG = -2;
	int correctCount = 0;
	int comboCount = 0;
	int iceCount = 0;
	int turningCardCount = 0;
	/**
	 * Board indices of the face-up cards in the order they were turned, -1 until set;
	 * turningCardCount is the next free slot.
	 */
	int [] turningCard = {-1,-1};
	int wrongCount= 0;
	ArrayList<Integer> iceList;
	GameCard [] card = new GameCard[DefaultValue.CARD_SIZE];

	public CardManager(CCLayer parent){
		int [] randomId = GenerateRandom.getRandom();
		for(int i=0; i<card.length; i++){
			// Cards go in a four-column grid 150 apart, with the value taken from the id mod 10;
			// for example, i=5 sits in column 1, row 1 at (287, 567).
			card[i] = new GameCard(parent, randomId[i]%10, i, i%4*150+137,
					i/4*150+417f);
			parent.addChild(card[i]);
		}

		iceList = new ArrayList<Integer>();
	}

	public void ready(){
		for(int i=0; i<card.length;i++){
			card[i].ready();
		}
	}

	public void go(){
		for(int i=0; i<card.length; i++){
			card[i].go();
		}
	}

	public GameCard getCard(int idx){
		return card[turningCard[idx]];
	}

	/**
	 * Only the finished turn of the second card resolves a pair. The result is the new combo count
	 * (at least 1) on a match, RESULT_WRONG on a miss, and 0 for any other sender.
	 */
	public int isEndTurningCard(Object sender){
		int result = 0;
		int nowTag =  ((CCNode)sender).getTag();
		if(turningCardCount == 2 && nowTag == turningCard[1]){
			if(card[turningCard[0]].getValue() == card[turningCard[1]].getValue()){
				correct();
				result = comboCount;
			}else{
				wrong();
				result = RESULT_WRONG;
			}
		}
		return result;
	}

	public boolean checkIsEnd(){
		// correctCount grows by two per match, so this is true once every card is matched.
		return correctCount == card.length ? true : false;
	}

	public void ccTouchesBegan(CGPoint touch){
		// Ignores touches while a pair is pending, so no third card can fill turningCard.
		if(turningCardCount < 2){
			for(int i=0; i<card.length; i++){
				if(card[i].isTouched(touch)){
					clickCard(i);
				}
			}
		}
	}

	public void useItemBreakIce(){
		for(int i=0; i<card.length; i++){
			card[i].breakIce();
		}
	}

	public void addIceList(){
		iceList.add(turningCard[0]);
		iceList.add(turningCard[1]);
		wrongCount++;

		// On the third miss since the last clear, iceList holds six indices (repeats possible),
		// and all of them are frozen before the list is emptied.
		if(wrongCount == 3){
			if(MPreference.getSound()){
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.ice);
			}
			for(int i=0; i<iceList.size(); i++){
				card[iceList.get(i)].setIce(true);
			}
			iceListClear();
		}else{
			if(MPreference.getSound()){
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.oops);
			}
		}
	}

	public void iceListClear(){
		int size = iceList.size();
		// Because j falls as i rises, i+j stays 0 and the head is removed each pass, which empties
		// the list.
		for(int i=0, j=0; i<size; i++,j--){
			iceList.remove(i+j);
		}

		wrongCount = 0;
	}

	public void useItemHint(){
		int nextInt = 0;
		// With no card turned, the hint picks a random uncollected card and turns it together with
		// its partner, breaking ice on both first.
		if(turningCardCount == 0){
			do{
				nextInt = new Random().nextInt(DefaultValue.CARD_SIZE);
			}while(card[nextInt].isCollect());
			for(int i=0; i<card.length; i++){
				if(i!=nextInt && card[i].getValue()==card[nextInt].getValue()){
					card[i].breakIce();
					card[nextInt].breakIce();
					// The partner goes into slot 0 and the random card into slot 1, so the pair
					// resolves when the random card's turn ends.
					clickCard(i);
					clickCard(nextInt);
					break;
				}
			}
		}else if(turningCardCount == 1){
			// With one card already turned, only its partner is turned as the second card.
			nextInt = turningCard[0];
			for(int i=0; i<card.length; i++){
				if(i!=nextInt && card[i].getValue()==card[nextInt].getValue()){
					card[i].breakIce();
					clickCard(i);
					break;
				}
			}
		}
	}

	private void correct(){
		card[turningCard[0]].setCollectTrue();
		card[turningCard[1]].setCollectTrue();
		correctCount+=2;
		EffectManager.getInstance().effectCorrectCard(getCard(0).getPositionRef());
		EffectManager.getInstance().effectCorrectCard(getCard(1).getPositionRef());
		turningCardCount = 0;
		comboCount++;
		iceListClear();
		doDown();
	}

	private void doDown(){
		// Grid columns of the matched cards, used to shift down the cards stacked above them.
		int cardNumber0 = turningCard[0] % 4;
		int cardNumber1 = turningCard[1] % 4;

		// In a shared column, cards above both matches drop twice and cards between them drop
		// once; for example, matching 0 and 8 drops card 4 once and card 12 twice.
		if(cardNumber0 == cardNumber1){
			for(int i=0; i<card.length; i++){
				if(i != turningCard[0] && i != turningCard[1]){
					if(i > turningCard[0] && i > turningCard[1]){
						if(cardNumber0 == i % 4)
							card[i].doubleDown();
					}else if(i <= turningCard[0] && i <= turningCard[1]){
						//ignore
					}else{
						if(cardNumber0 == i % 4)
							card[i].doDown();
					}
				}
			}
		}else{
			// In separate columns, each column steps down once from its matched index onward.
			for(int i=turningCard[0]; i<card.length; i++){
				if(cardNumber0 == i % 4)
					card[i].doDown();
			}

			for(int i=turningCard[1]; i<card.length; i++){
				if(cardNumber1 == i % 4)
					card[i].doDown();
			}
		}
	}

	private void wrong(){
		EffectManager.getInstance().effectWrongCard(getCard(0).getPositionRef());
		EffectManager.getInstance().effectWrongCard(getCard(1).getPositionRef());
		// Calls doAction again on both cards and frees both slots for the next pair.
		card[turningCard[0]].doAction();
		card[turningCard[1]].doAction();
		turningCardCount = 0;
		comboCount = 0;
	}

	private void clickCard(int index){
		card[index].doAction();
		turningCard[turningCardCount] = index;
		turningCardCount++;
	}

	public void useItemShow(boolean start){
		for(int i=0; i<card.length; i++){
			if(card[i].isCollect() || card[i].isTurning())
				continue;
			card[i].useShowItem(start);
		}
	}
}
