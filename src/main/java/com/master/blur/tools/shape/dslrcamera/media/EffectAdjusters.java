/*
 * Converts one 0-100 progress value into parameter values on a GPUImage filter. Adjuster's
 * constructor tests the filter's runtime class against a fixed list and binds that filter to the
 * matching ParamMapper subclass. setProgress forwards every later value to that mapper, which
 * interpolates linearly into its own range and calls the filter's setters. A filter of no listed
 * class leaves the mapper null, so setProgress does nothing for it. The mapper is fixed at
 * construction, so one Adjuster serves exactly one filter instance.
 */
package com.master.blur.tools.shape.dslrcamera.media;

import android.opengl.Matrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.aa;
import jp.co.cyberagent.android.gpuimage.ac;
import jp.co.cyberagent.android.gpuimage.ad;
import jp.co.cyberagent.android.gpuimage.af;
import jp.co.cyberagent.android.gpuimage.ag;
import jp.co.cyberagent.android.gpuimage.ah;
import jp.co.cyberagent.android.gpuimage.ai;
import jp.co.cyberagent.android.gpuimage.aj;
import jp.co.cyberagent.android.gpuimage.ak;
import jp.co.cyberagent.android.gpuimage.al;
import jp.co.cyberagent.android.gpuimage.ap;
import jp.co.cyberagent.android.gpuimage.aq;
import jp.co.cyberagent.android.gpuimage.c;
import jp.co.cyberagent.android.gpuimage.d;
import jp.co.cyberagent.android.gpuimage.f;
import jp.co.cyberagent.android.gpuimage.g;
import jp.co.cyberagent.android.gpuimage.h;
import jp.co.cyberagent.android.gpuimage.j;
import jp.co.cyberagent.android.gpuimage.k;
import jp.co.cyberagent.android.gpuimage.l;
import jp.co.cyberagent.android.gpuimage.m;
import jp.co.cyberagent.android.gpuimage.n;
import jp.co.cyberagent.android.gpuimage.q;
import jp.co.cyberagent.android.gpuimage.s;
import jp.co.cyberagent.android.gpuimage.u;
import jp.co.cyberagent.android.gpuimage.v;
import jp.co.cyberagent.android.gpuimage.w;
import jp.co.cyberagent.android.gpuimage.x;
import jp.co.cyberagent.android.gpuimage.z;

public class EffectAdjusters {
    public static class Adjuster {
        private final ParamMapper<? extends GPUImageFilter> mapper;

        /**
         * The first matching instanceof wins, so a listed class that extends one tested earlier
         * would get the earlier mapper; keep subclasses above their superclasses when adding
         * branches. Each mapper receives the same filter that passed its check, which is what
         * makes the unchecked cast in setTarget hold.
         */
        public Adjuster(final GPUImageFilter glImageFilter) {
            if (glImageFilter instanceof ah) {
                mapper = new BrightnessAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof ag) {
                mapper = new ContrastAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof j) {
                mapper = new LevelsAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof q) {
                mapper = new SmoothAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof f) {
                mapper = new GainAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof ai) {
                mapper = new SharpenAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof m) {
                mapper = new HighlightAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof c) {
                mapper = new EmbossAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof w) {
                mapper = new HueRotateAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof ac) {
                mapper = new VignetteAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof GPUImagePixelationFilter) {
                mapper = new PixelateAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof af) {
                mapper = new ExposureAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof n) {
                mapper = new ShadowAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof v) {
                mapper = new CenterAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof z) {
                mapper = new ToneAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof aa) {
                mapper = new OpacityAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof ad) {
                mapper = new GammaAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof aq) {
                mapper = new ColorTemperatureAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof ap) {
                mapper = new IntensityAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof l) {
                mapper = new SepiaAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof GPUImageGaussianBlurFilter) {
                mapper = new GaussianBlurAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof k) {
                mapper = new BilateralAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof g) {
                mapper = new LookupAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof s) {
                mapper = new EdgeAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof u) {
                mapper = new OffsetAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof aj) {
                mapper = new VibranceAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof ak) {
                mapper = new SaturationAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof h) {
                mapper = new ColorVectorAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof x) {
                mapper = new PosterizeAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof d) {
                mapper = new NoiseAdjuster().setTarget(glImageFilter);
            } else if (glImageFilter instanceof al) {
                mapper = new RotationAdjuster().setTarget(glImageFilter);
            } else {
                mapper = null;
            }
        }

        /**
         * Progress is not clamped, so values outside 0-100 extrapolate past each range; 120 on the
         * -4..4 mapper gives 5.6.
         */
        public void setProgress(final int progress) {
            if (mapper != null) {
                mapper.applyProgress(progress);
            }
        }

        private class BrightnessAdjuster extends ParamMapper<ah> {
            @Override
            public void applyProgress(final int progress) {
                // 0 gives -4, 50 gives 0 and 100 gives 4, so the slider midpoint maps to zero.
                getTarget().a(interpolateFloat(progress, -4.0f, 4.0f));
            }
        }

        private class ContrastAdjuster extends ParamMapper<ag> {
            @Override
            public void applyProgress(final int progress) {
                // 50 gives 1.0, the middle of the 0..2 range.
                getTarget().a(interpolateFloat(progress, 0.0f, 2.0f));
            }
        }

        private class GammaAdjuster extends ParamMapper<ad> {
            @Override
            public void applyProgress(final int progress) {
                getTarget().a(interpolateFloat(progress, 0.0f, 1.0f));
            }
        }

        private class BilateralAdjuster extends ParamMapper<k> {
            @Override
            public void applyProgress(final int progress) {
                // Both setters move together from one progress value; 50 gives 0.03 and 0.003.
                getTarget().a(interpolateFloat(progress, 0, 0.06f));
                getTarget().b(interpolateFloat(progress, 0, 0.006f));
            }
        }

        private class ColorTemperatureAdjuster extends ParamMapper<aq> {
            @Override
            public void applyProgress(final int progress) {
                // Each progress step adds 60, so 50 gives 5000.
                getTarget().a(interpolateFloat(progress, 2000.0f, 8000.0f));
            }
        }

        private class ExposureAdjuster extends ParamMapper<af> {
            @Override
            public void applyProgress(final int progress) {
                getTarget().a(interpolateFloat(progress, 0.0f, 2.0f));
            }
        }

        private class GainAdjuster extends ParamMapper<f> {
            @Override
            public void applyProgress(final int progress) {
                getTarget().a(interpolateFloat(progress, -1.0f, 1.0f));
            }
        }

        private class HighlightAdjuster extends ParamMapper<m> {
            @Override
            public void applyProgress(final int progress) {
                // Only the b setter is driven, over 0 to 4.
                getTarget().b(interpolateFloat(progress, 0, 4.0f));
            }
        }

        private class IntensityAdjuster extends ParamMapper<ap> {
            @Override
            public void applyProgress(final int progress) {
                getTarget().a(interpolateFloat(progress, 0, 1.0f));
            }
        }

        private class LevelsAdjuster extends ParamMapper<j> {
            @Override
            public void applyProgress(final int progress) {
                getTarget().a(interpolateFloat(progress, 0, 2.0f));
            }
        }

        private class NoiseAdjuster extends ParamMapper<d> {
            @Override
            public void applyProgress(final int progress) {
                // Each step adds 0.15, so 100 gives 15.
                getTarget().a(interpolateFloat(progress, 0, 15.0f));
            }
        }

        private class OpacityAdjuster extends ParamMapper<aa> {
            @Override
            public void applyProgress(final int progress) {
                getTarget().a(interpolateFloat(progress, 0, 1.0f));
            }
        }

        private class PixelateAdjuster extends ParamMapper<GPUImagePixelationFilter> {
            @Override
            public void applyProgress(final int progress) {
                // The lowest value is 1, never 0; 50 gives 50.5 and 100 gives 100.
                getTarget().setPixel(interpolateFloat(progress, 1.0f, 100.0f));
            }
        }

        private class ToneAdjuster extends ParamMapper<z> {
            @Override
            public void applyProgress(final int progress) {
                getTarget().a(interpolateFloat(progress, 0, 1.0f));
            }
        }

        private class ColorVectorAdjuster extends ParamMapper<h> {
            @Override
            public void applyProgress(final int progress) {
                // progress / 2 and progress / 3 are integer divisions done before interpolation,
                // so the components grow at different rates. 100 gives 1.0, 0.5 and 0.33; 50 gives
                // 0.5, 0.25 and 0.16, because 50 / 3 truncates to 16.
                getTarget().b(new float[]{
                        interpolateFloat(progress, 0.0f, 1.0f),
                        interpolateFloat(progress / 2, 0.0f, 1.0f),
                        interpolateFloat(progress / 3, 0.0f, 1.0f)
                });
            }
        }

        private class SaturationAdjuster extends ParamMapper<ak> {
            @Override
            public void applyProgress(final int progress) {
                getTarget().b(interpolateFloat(progress, 0.0f, 2.0f));
            }
        }

        private class VibranceAdjuster extends ParamMapper<aj> {
            @Override
            public void applyProgress(final int progress) {
                getTarget().b(interpolateFloat(progress, 0.0f, 1.0f));
            }
        }

        private class LookupAdjuster extends ParamMapper<g> {
            @Override
            public void applyProgress(final int progress) {
                getTarget().a(interpolateFloat(progress, 0.0f, 1.0f));
                // One progress value drives two ranges; 50 gives 0.5 to a and 0.0 to b.
                getTarget().b(interpolateFloat(progress, -1.0f, 1.0f));
            }
        }

        private class OffsetAdjuster extends ParamMapper<u> {
            @Override
            public void applyProgress(final int progress) {
                // Both setters get the same value, so 50 yields 0 on each and the ends give -0.3
                // and 0.3.
                getTarget().a(interpolateFloat(progress, -0.3f, 0.3f));
                getTarget().b(interpolateFloat(progress, -0.3f, 0.3f));
            }
        }

        private class GaussianBlurAdjuster extends ParamMapper<GPUImageGaussianBlurFilter> {
            @Override
            public void applyProgress(final int progress) {
                // 50 gives a blur size of 2.5.
                getTarget().setBlurSize(interpolateFloat(progress, 0.0f, 5.0f));
            }
        }

        private class SepiaAdjuster extends ParamMapper<l> {
            @Override
            public void applyProgress(final int progress) {
                getTarget().a(interpolateFloat(progress, 0.0f, 1.0f));
            }
        }

        private class ShadowAdjuster extends ParamMapper<n> {
            @Override
            public void applyProgress(final int progress) {
                // Symmetric range, so 50 gives 0 and 25 gives -5.
                getTarget().a(interpolateFloat(progress, -10.0f, 10.0f));
            }
        }

        private class SharpenAdjuster extends ParamMapper<ai> {
            @Override
            public void applyProgress(final int progress) {
                getTarget().a(interpolateFloat(progress, 0, 5.0f));
            }
        }

        private class SmoothAdjuster extends ParamMapper<q> {
            @Override
            public void applyProgress(final int progress) {
                getTarget().a(interpolateFloat(progress, 0.0f, 3.0f));
            }
        }

        private class EmbossAdjuster extends ParamMapper<c> {
            @Override
            public void applyProgress(final int progress) {
                getTarget().a(interpolateFloat(progress, 0.0f, 5.0f));
            }
        }

        private class EdgeAdjuster extends ParamMapper<s> {
            @Override
            public void applyProgress(final int progress) {
                getTarget().b(interpolateFloat(progress, 0, 1.0f));
            }
        }

        private class CenterAdjuster extends ParamMapper<v> {
            @Override
            public void applyProgress(final int progress) {
                // Both setters get the same value, b first.
                getTarget().b(interpolateFloat(progress, 0.0f, 1.0f));
                getTarget().a(interpolateFloat(progress, 0.0f, 1.0f));
            }
        }

        private class RotationAdjuster extends ParamMapper<al> {
            @Override
            public void applyProgress(final int progress) {
                final float[] array = new float[16];
                // The angle is computed in int arithmetic and truncated before it becomes a float.
                // 33 gives 11880 / 100 = 118 degrees, and 100 gives a full turn about the z axis.
                // The 16 matrix values are written from offset 0.
                Matrix.setRotateM(array, 0, ((360 * progress) / 100), 0.0f, 0.0f, 1.0f);
                getTarget().a(array);
            }
        }

        private class VignetteAdjuster extends ParamMapper<ac> {
            @Override
            public void applyProgress(final int progress) {
                // Integer interpolation truncates: 50 gives 1 + 2450 / 100 = 25, and 100 gives 50.
                getTarget().a(interpolateInt(progress, 1, 50));
            }
        }

        private class PosterizeAdjuster extends ParamMapper<x> {
            @Override
            public void applyProgress(final int progress) {
                // Only the middle argument follows progress; the first and last stay at 0 and 1.
                getTarget().a(0.0f, interpolateFloat(progress, 0, 1.0f), 1.0f);
            }
        }

        private class HueRotateAdjuster extends ParamMapper<w> {
            @Override
            public void applyProgress(final int progress) {
                // Each step adds 3.6 degrees.
                getTarget().a(interpolateFloat(progress, 0, 360.0f));
            }
        }

        // Maps a 0-100 progress value onto a parameter range of the target filter.
        private abstract class ParamMapper<T extends GPUImageFilter> {
            /**
             * Null until setTarget runs.
             */
            private T target;

            /**
             * Returns this so the constructor can create and bind a mapper in one expression. The
             * cast is unchecked and erased, so a mismatched filter would only fail with
             * ClassCastException once applyProgress calls a setter through getTarget.
             */
            public ParamMapper<T> setTarget(final GPUImageFilter filter) {
                target = (T) filter;
                return this;
            }

            public abstract void applyProgress(final int progress);

            public T getTarget() {
                return target;
            }

            protected int interpolateInt(final int progress, final int min, final int max) {
                // Multiplies before dividing so small steps are not lost, then truncates toward
                // zero.
                return min + progress * (max - min) / 100;
            }

            protected float interpolateFloat(final int progress, final float min, final float max) {
                // Float division keeps fractions: progress 1 on a 0..5 range gives 0.05.
                return min + progress * (max - min) / 100.0f;
            }
        }
    }
}
