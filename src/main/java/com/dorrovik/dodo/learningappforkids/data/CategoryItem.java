package com.dorrovik.dodo.learningappforkids.data;

/**
 * One card: a picture (imageRes), or text when imageRes is -1, and the word spoken for it.
 */
public class CategoryItem {
	/**
	 * -1 marks a text card. add in CategoryProvider always passes a picture.
	 */
	public int imageRes;
	public String text;
	public String word;

	public CategoryItem(int imageRes, String text, String word) {
		this.imageRes = imageRes;
		this.text = text;
		this.word = word;
	}
}
