package com.gardarix.meiyuexiu.utils.qiniu_image;

import com.gardarix.meiyuexiu.app.AppConfig;
import com.gardarix.meiyuexiu.utils.DensityUtils;

/**
 * 图片裁剪时使用
 * 七牛接口
 * http://{source_bucket}.{domain}/{key}?imageMogr2/thumbnail/!120x120r|imageslim
 */

public class QiNiuImageUtils {
	/**
	 * Single shared instance; every builder method returns it, so the builder is not safe to use
	 * from two places at once.
	 */
	private static QiNiuImageUtils sUtils = new QiNiuImageUtils();
	private StringBuffer urlBuffer;
	/**
	 * 裁剪图片适用
	 *
	 * @param url url
	 * @return 根据新的尺寸返回相应的照片
	 */
	public static String setUrl(String url, int width, int height) {
		// height is not used; the width is converted from dp to px and the height follows the
		// aspect ratio.
		return AppConfig.QINIU_HOST + url + "?imageMogr2/auto-orient/thumbnail/"+ DensityUtils.dip2px(width)+"x/blur/1x0/gravity/North/quality/85|imageslim";
	}

	/**
	 * 裁剪图片适用
	 *
	 * @param url      url
	 * @param width  缩略图宽度
	 * @param height 裁剪高度
	 */
	public static String setCropUrl(String url, int width, int height) {
		// Scales to width px wide, then crops to height px high from the top edge.
		return AppConfig.QINIU_HOST + url + "?imageMogr2/auto-orient/thumbnail/" + width + "x/blur/1x0/crop/x" + height + "/gravity/North/quality/95|imageslim";
	}

	/**
	 * 定制的图片  高清
	 */
	public static String setWHUrl(String url, int width, int height) {
		return AppConfig.QINIU_HOST + url + "?imageMogr2/auto-orient/thumbnail/" + width + "x/blur/1x0/gravity/North/crop/x" + height + "/quality/95|imageslim";
	}

	/**
	 * 高清剪切
	 */
	public static String setUrl_HD(String url, int width, int height) {
		// Same as setWHUrl but quality 100 and without imageslim.
		return AppConfig.QINIU_HOST + url + "?imageMogr2/auto-orient/thumbnail/" + width + "x/blur/1x0/gravity/North/crop/x" + height + "/quality/100";

	}

	/**
	 * 待编辑图片适用
	 *
	 * @param url url
	 * @return 根据屏幕的尺寸进行相应的调整，质量设置95%
	 */
	public static String setUrl(String url) {
		// Scales to the full screen width in pixels.
		return AppConfig.QINIU_HOST + url + "?imageMogr2/auto-orient/thumbnail/" + DensityUtils.getScreenW() + "x/blur/1x0/gravity/North/quality/95|imageslim";
	}
	public static String setWrapUrl(String url) {
		return AppConfig.QINIU_HOST + url;
	}
	public static String setHeightUrl(String url, int height) {
		// height is not used; the result matches setUrl(url).
		return AppConfig.QINIU_HOST + url + "?imageMogr2/auto-orient/thumbnail/" + DensityUtils.getScreenW() + "x/blur/1x0/gravity/North/quality/95|imageslim";
	}
	public static String setWidthUrl(String url, int width) {
		return AppConfig.QINIU_HOST + url + "?imageMogr2/auto-orient/thumbnail/" + DensityUtils.dip2px(width) + "x/blur/1x0/gravity/North/quality/95|imageslim";
	}

	/**
	 * The URL does not include QINIU_HOST, unlike the static helpers, so url must already be
	 * complete.
	 */
	public QiNiuImageUtils create(String url,int width,int height) {
		// The buffer is started on the shared instance that this and every later builder call
		// return.
		sUtils.urlBuffer = new StringBuffer();
		// Both sizes are dp converted to px; a 100x50 dp request on a 2x screen gives
		// thumbnail/200x100.
		sUtils.urlBuffer.append(url + "?imageMogr2/auto-orient/thumbnail/" + DensityUtils.dip2px(width) + "x" + DensityUtils.dip2px(height) + "/blur/1x0/gravity/North");
		return sUtils;
	}
	/**
	 * 同一url支持获取不同类型的图片，已上传的这类图片格式为静态jpg，如果需要以渐进式jpg展示图片，可以使用该接口。
	 * @param format 取值为jpg,gif,png以及webp
	 * 	url?imageView2/{mode}/w/{width}/h/{height}/format/jpg
	 * @return
	 */
	public QiNiuImageUtils format(String format){
		// Must be called after create, or urlBuffer is null.
		urlBuffer.append("/format/");
		urlBuffer.append(format);
		return sUtils;
	}

	/**
	 * quality表示图片的质量，取值为0-100，相对原图的质量百分比。
	 * @param quality 取质量的值
	 * @param absolute 值为true时，绝对质量
	 * @return
	 */
	public QiNiuImageUtils quality(int quality,boolean absolute){
		urlBuffer.append("/quality/");
		// Clamped to 0 to 100; for example 120 becomes 100 and -5 becomes 0.
		if(quality < 0){
			urlBuffer.append(0);
		}else if(quality > 100){
			urlBuffer.append(100);
		}else{
			urlBuffer.append(quality);
		}
		if(absolute){
			// A trailing ! marks the quality as absolute rather than relative to the source.
			urlBuffer.append("!");
		}
		return sUtils;
	}
	/**
	 * 缩略图适用
	 */
	public static String setProductUrl(String url, int width, int height) {
		// height is not used; the width is used as given, with no dp conversion.
		return AppConfig.QINIU_HOST + url + "?imageMogr2/auto-orient/thumbnail/" + width + "x/quality/95|imageslim";
	}

	/**
	 * interlace表示是否需要使图像渐进显示，具体内容如下：
	 * @param interlaced 为true 渐进，即会修改图片的编码方式；<br/>
	 *  为false，表示与原图保持一致。
	 */
	public QiNiuImageUtils interlace(boolean interlaced){
		urlBuffer.append("/interlace/");
		if(interlaced){
			urlBuffer.append(1);
		}else{
			urlBuffer.append(0);
		}
		return sUtils;
	}

	public String commit(){
		// Returns the built URL without resetting the buffer; the next create starts a new one.
		return sUtils.urlBuffer.toString();
	}
	public interface Format{
		String JPG = "jpg";
		String PNG = "png";
		String GIF = "gif";
		String WEBP = "webp";
	}
}
